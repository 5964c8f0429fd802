/*
 * Finds one named resource through the class loader of ConfigurationFactory and reports itself
 * active when that resource exists. On createConfiguration it opens the resource and lets the
 * subclass parse it into a tree. It then builds a DefaultConfiguration from that tree and records
 * where it came from. reconfigure repeats the whole read.
 */
package com.ai.aif.log4x.config;

import com.ai.aif.log4x.util.Loader;
import org.tinylog.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;

/**
 * 从classpath上的配置文件读取配置的工厂. 子类只把各自的文件格式解析成Map和List,
 * 由{@link DefaultConfiguration}读取.
 */
public abstract class FileConfigurationFactory extends ConfigurationFactory {

    private final String resource;

    /**
     * Null until a read succeeds, and set only after parsing succeeds.
     */
    private String configFile;

    protected FileConfigurationFactory(String resource) {
        this.resource = resource;
    }

    protected abstract Map<?, ?> read(InputStream is) throws IOException;

    @Override
    protected boolean isActive() {
        return Loader.getResource(resource, ConfigurationFactory.class.getClassLoader()) != null;
    }

    @Override
    public String getConfigFile() {
        return configFile;
    }

    /**
     * 读取失败时抛出异常, 原有配置不变
     */
    @Override
    protected Configuration createConfiguration() {
        ConfigurationSource source = getInputFromResource(resource, ConfigurationFactory.class.getClassLoader());
        if (source == null) {
            // Without a source nothing is parsed, and the current configuration stays.
            throw new IllegalStateException("Configuration file [" + resource + "] can not be read.");
        }
        try (InputStream is = source.getInputStream()) {
            config = new DefaultConfiguration(read(is));
        } catch (IOException e) {
            // Rethrown unchecked, since createConfiguration declares no checked exceptions.
            throw new UncheckedIOException(e);
        }
        configFile = source.getLocation();
        Logger.info("Configuration is read from [{}]", configFile);
        return config;
    }

    @Override
    public void reconfigure() {
        createConfiguration();
    }
}
