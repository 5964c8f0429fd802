/*
 * Tests the configuration factories against files on an isolated classpath. The properties, JSON
 * and YAML readers must give the same settings from equivalent conf files. The factory from
 * getInstance must report no file and fall back to defaults. Reconfigure must reread a changed
 * file and keep the old settings if the new one fails to parse. Tests that swap the thread context
 * class loader rely on restoreClasspath to put the captured one back.
 */
package com.ai.aif.log4x.config;

import com.ai.aif.log4x.config.json.JsonConfigurationFactory;
import com.ai.aif.log4x.config.properties.PropertiesConfigurationFactory;
import com.ai.aif.log4x.config.yaml.YamlConfigurationFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class ConfigurationFactoryTest {

    /**
     * Captured at construction. JUnit Jupiter creates a new instance per test method by default,
     * so this is the loader in effect before each test.
     */
    private final ClassLoader original = Thread.currentThread().getContextClassLoader();

    /**
     * 只有dir中的配置文件在classpath上
     */
    static void useClasspath(URL dir) {
        // A null parent leaves only the bootstrap loader as delegate, so application classpath
        // files are hidden and only files under dir are found. The URL must end with a slash to be
        // treated as a directory.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[]{dir}, null));
    }

    @AfterEach
    void restoreClasspath() {
        // Without this, the isolated loader would stay on the thread for later tests.
        Thread.currentThread().setContextClassLoader(original);
    }

    @Test
    void readsPropertiesJsonAndYaml() {
        useClasspath(getClass().getResource("/conf/"));
        for (ConfigurationFactory factory : Arrays.asList(new PropertiesConfigurationFactory(),
                new JsonConfigurationFactory(), new YamlConfigurationFactory())) {
            assertTrue(factory.isActive());
            Configuration config = factory.createConfiguration();
            String file = factory.getConfigFile();
            // The path must end in conf/log4x with the factory's own extension, so each factory is
            // shown to have found the file for its format.
            assertTrue(file.matches(".*conf/log4x\\.(properties|json|yaml)"), file);
            assertFalse(config.isTraceEnabled(), file);
            assertTrue(config.isLogEnabled(), file);
            assertEquals("order-center", config.getSysCode(), file);
            assertEquals(0.5f, config.getSampleRatio(), file);
            assertEquals("log4x-trace", config.getTraceTopic(), file);
            assertEquals("BLOCK", config.getBufferFullPolicyOfTrace(), file);
            assertEquals(Arrays.asList("/health", "/metrics"), config.getFilters(), file);
            // Services are grouped by name, and a group's list keeps the order given in the file.
            assertEquals(Arrays.asList("create", "cancel"), config.getServices("order"), file);
            assertEquals(Arrays.asList("refund"), config.getServices("pay"), file);
            assertTrue(config.isThreadGatheringEnabled(), file);
            assertEquals("http-nio-.*", config.getThreadGatheringCategory().get("http"), file);
            assertEquals("localhost:9092", config.getMessageBrokerMap().get("default").getProperty("bootstrap.servers"), file);
            // Size 1 checks that the audit broker's Properties hold only its own bootstrap.servers
            // entry.
            assertEquals(1, config.getMessageBrokerMap().get("audit").size(), file);
            assertEquals("localhost:9093", config.getMessageBrokerMap().get("audit").getProperty("bootstrap.servers"), file);
            assertEquals("audit", config.getCustomMessageConf().get(0).getName(), file);
            assertEquals("log4x-audit", config.getCustomMessageConf().get(0).getTopic(), file);
        }
    }

    @Test
    void defaultsWhenNoFileIsFound() {
        ConfigurationFactory factory = ConfigurationFactory.getInstance();
        // No file was found, so the path is null and getConfiguration returns built-in defaults,
        // for example a sample ratio of 1.0 and a parameter length of 1000.
        assertNull(factory.getConfigFile());
        Configuration config = factory.getConfiguration();
        assertTrue(config.isTraceEnabled());
        assertEquals(1.0f, config.getSampleRatio());
        assertEquals(1000, config.getParamMaxLength());
        assertEquals("DISCARD", config.getBufferFullPolicyOfTrace());
        assertTrue(config.getFilters().isEmpty());
        // An unknown group yields an empty list rather than null; isEmpty would throw on null.
        assertTrue(config.getServices("order").isEmpty());
    }

    @Test
    void reconfigureReadsTheChangedFile(@TempDir Path dir) throws IOException {
        Path file = dir.resolve("log4x.properties");
        Files.write(file, "sysCode=a".getBytes(StandardCharsets.ISO_8859_1));
        useClasspath(dir.toUri().toURL());
        ConfigurationFactory factory = new PropertiesConfigurationFactory();
        // createConfiguration loads the file before getConfiguration is read; reconfigure later
        // reads the same path again.
        factory.createConfiguration();
        assertEquals("a", factory.getConfiguration().getSysCode());

        Files.write(file, "sysCode=b".getBytes(StandardCharsets.ISO_8859_1));
        factory.reconfigure();
        assertEquals("b", factory.getConfiguration().getSysCode());

        // 读不了的文件不替换当前配置
        Files.write(file, "paramMaxLength=many".getBytes(StandardCharsets.ISO_8859_1));
        // paramMaxLength needs an integer, so "many" fails to parse, and the exception reaches the
        // caller of reconfigure instead of being swallowed.
        assertThrows(NumberFormatException.class, factory::reconfigure);
        assertEquals("b", factory.getConfiguration().getSysCode());
    }
}
