/*
 * Checks that the TraceConfig view from ConfigManager shows the values read from the test conf
 * files, and that it reflects a change made through Log4xManager.
 */
package com.ai.aif.log4x.config;

import com.ai.aif.log4x.Log4xManager;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

@SuppressWarnings("deprecation")
class ConfigManagerTest {

    @Test
    void traceConfigShowsTheLoadedValues() {
        ConfigurationFactoryTest.useClasspath(getClass().getResource("/conf/"));
        TraceConfig traceConfig = ConfigManager.getInstance().getTraceConfig();
        assertFalse(traceConfig.isTraceEnabled());
        assertTrue(traceConfig.isLogEnabled());
        assertTrue(traceConfig.getMetricFlag());
        assertEquals("file", traceConfig.getAppender());

        // Turning tracing on through Log4xManager must show up in a freshly fetched TraceConfig.
        Log4xManager.config().setTraceEnabled(true);
        assertTrue(ConfigManager.getInstance().getTraceConfig().isTraceEnabled());
    }
}
