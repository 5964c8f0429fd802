/*
 * Drives the TraceMonitor MBean through the platform MBean server. It checks that attribute reads,
 * attribute writes and operation calls all act on the same configuration that
 * Log4xManager.config() returns.
 */
package com.ai.aif.log4x.mbean;

import com.ai.aif.log4x.Log4xManager;
import org.junit.jupiter.api.Test;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import java.lang.management.ManagementFactory;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.*;

class TraceMonitorTest {

    @Test
    void jmxClientsReadAndChangeTheConfiguration() throws Exception {
        // The result is unused; the call is made for its side effect, and the test relies on the
        // MBean being registered before the server is queried.
        Log4xManager.config();
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName("com.ai.aif.log4x:type=TraceMonitor");
        assertEquals(true, server.getAttribute(name, "TraceEnabled"));
        // SampleRatio is exposed as text, so 1.0 reads back as the string "1.0".
        assertEquals("1.0", server.getAttribute(name, "SampleRatio"));

        server.setAttribute(name, new Attribute("SampleRatio", "0.25"));
        server.setAttribute(name, new Attribute("TraceEnabled", false));
        assertEquals(0.25f, Log4xManager.config().getSampleRatio());
        assertFalse(Log4xManager.config().isTraceEnabled());

        // invoke needs the parameter type names to pick the operation; here the two arguments are
        // a group string and a value string.
        String[] groupAndValue = {String.class.getName(), String.class.getName()};
        server.invoke(name, "addService", new Object[]{"order", "create"}, groupAndValue);
        assertEquals(Collections.singletonList("create"),
                server.invoke(name, "getServices", new Object[]{"order"}, new String[]{String.class.getName()}));
        server.invoke(name, "removeService", new Object[]{"order", "create"}, groupAndValue);
        assertTrue(Log4xManager.config().getServices("order").isEmpty());
        server.invoke(name, "addFilter", new Object[]{"/health"}, new String[]{String.class.getName()});
        assertEquals(Collections.singletonList("/health"), Log4xManager.config().getFilters());
    }
}
