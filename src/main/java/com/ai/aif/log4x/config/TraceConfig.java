/*
 * Each getter calls Log4xManager.config() afresh, so the values follow any later reconfigure
 * rather than a snapshot.
 */
package com.ai.aif.log4x.config;

import com.ai.aif.log4x.Log4xManager;

/**
 * {@link ConfigManager}的旧配置视图, 每次都读取当前的{@link Configuration}
 */
@Deprecated
public class TraceConfig {

    public boolean isTraceEnabled() {
        return Log4xManager.config().isTraceEnabled();
    }

    public boolean isLogEnabled() {
        return Log4xManager.config().isLogEnabled();
    }

    public boolean getMetricFlag() {
        return Log4xManager.config().isMetricEnabled();
    }

    /**
     * The appender is the producer type, which is "kafka" unless configured.
     */
    public String getAppender() {
        return Log4xManager.config().getProducerType();
    }
}
