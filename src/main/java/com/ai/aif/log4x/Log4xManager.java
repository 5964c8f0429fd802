/*
 * Static entry point with two jobs. Its class initializer registers one TraceMonitor under a fixed
 * JMX name, and config() returns whatever configuration the factory currently holds.
 */
package com.ai.aif.log4x;

import com.ai.aif.log4x.config.Configuration;
import com.ai.aif.log4x.config.ConfigurationFactory;
import com.ai.aif.log4x.mbean.TraceMonitor;
import org.tinylog.Logger;

import javax.management.JMException;
import javax.management.ObjectName;
import java.lang.management.ManagementFactory;

/**
 * log4x入口: 当前配置; 第一次使用时把{@link TraceMonitor}注册到platform MBeanServer.
 */
public final class Log4xManager {

    private static final String MONITOR_NAME = "com.ai.aif.log4x:type=TraceMonitor";

    static {
        // A failed registration, such as the name already being taken, is only logged, so class
        // loading and config() still work.
        try {
            ManagementFactory.getPlatformMBeanServer().registerMBean(new TraceMonitor(), new ObjectName(MONITOR_NAME));
        } catch (JMException e) {
            Logger.warn("TraceMonitor is not registered as [{}]: {}", MONITOR_NAME, e);
        }
    }

    private Log4xManager() {
    }

    public static Configuration config() {
        return ConfigurationFactory.getInstance().getConfiguration();
    }
}
