package com.ai.aif.log4x;

import com.ai.aif.log4x.config.Configuration;
import com.ai.aif.log4x.config.ConfigurationFactory;

/**
 * log4x入口: 当前配置
 */
public final class Log4xManager {

    private Log4xManager() {
    }

    public static Configuration config() {
        return ConfigurationFactory.getInstance().getConfiguration();
    }
}
