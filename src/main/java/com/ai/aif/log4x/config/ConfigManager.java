/*
 * Keeps a lazily created singleton that hands out a static TraceConfig. initialize replaces that
 * config with the result of loadConfigFromProperties and prints to standard output whether trace
 * and log are enabled.
 */
package com.ai.aif.log4x.config;

import com.ai.aif.log4x.util.TraceUtils;

/**
 * 配置管理类
 */
@Deprecated
public class ConfigManager {
    private static ConfigManager _instance = null;

    private static String configFile = "log4x.properties";
    private static TraceConfig traceConfig = new TraceConfig();

    /**
     * This Boolean flag is volatile so the unlocked check in getInstance sees the write made under
     * LOCK. _instance is assigned before isInit becomes true, so a thread that reads true also
     * sees the instance.
     */
    private static volatile Boolean isInit = false;

    private final static Object LOCK = new Object();

    public static ConfigManager getInstance() {
        if (isInit.equals(false)) {
            synchronized (LOCK) {
                if (isInit.equals(false)) {
                    _instance = new ConfigManager();
                    isInit = true;
                }
            }
        }
        return _instance;
    }

    private static void initialize() {
        traceConfig = loadConfigFromProperties();
        if (traceConfig.isTraceEnabled()) {
            System.out.println("[" + TraceUtils.getDateTime() + "] [Log4x:initialize]  log4x trace is enabled.");
        } else {
            System.out.println("[" + TraceUtils.getDateTime() + "] [Log4x:initialize]  log4x trace is disabled.");
        }
        if (traceConfig.isLogEnabled()) {
            System.out.println("[" + TraceUtils.getDateTime() + "] [Log4x:initialize]  log4x log is enabled.");
        } else {
            System.out.println("[" + TraceUtils.getDateTime() + "] [Log4x:initialize]  log4x log is disabled.");
        }

        if ("file".equals(traceConfig.getAppender())) {
            // 尚未实现
        }
        if (traceConfig.getMetricFlag()) {
            // 尚未实现
        }
    }

    //加载配置
    private static TraceConfig loadConfigFromProperties() {
        // Returns the current static traceConfig unchanged, so initialize keeps the settings
        // already held.
        return traceConfig;
    }

    public TraceConfig getTraceConfig() {
        return traceConfig;
    }

}
