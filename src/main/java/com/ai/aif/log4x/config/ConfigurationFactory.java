/*
 * Picks and caches one process-wide configuration factory. It tries the properties, JSON and YAML
 * factories in that order and takes the first whose isActive returns true, otherwise falling back
 * to a built-in default. The chosen factory's createConfiguration runs once before the factory is
 * published, and getConfiguration then returns the config field that subclasses fill.
 * getInputFromResource is a helper for subclasses that turns a classpath resource into a
 * ConfigurationSource.
 */
package com.ai.aif.log4x.config;

import com.ai.aif.log4x.config.json.JsonConfigurationFactory;
import com.ai.aif.log4x.config.properties.PropertiesConfigurationFactory;
import com.ai.aif.log4x.config.yaml.YamlConfigurationFactory;
import org.tinylog.Logger;
import com.ai.aif.log4x.util.FileUtils;
import com.ai.aif.log4x.util.Loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * abstract工厂类，其下有{@link PropertiesConfigurationFactory}等实现
 */
public abstract class ConfigurationFactory {

    /**
     * Volatile so that the unlocked null check in getInstance sees a fully prepared factory once
     * another thread has published it.
     */
    private static volatile ConfigurationFactory configFactory;

    protected Configuration config;

    private static final Lock LOCK = new ReentrantLock();

    public static ConfigurationFactory getInstance() {
        if (configFactory == null) {
            LOCK.lock();
            try {
                if (configFactory == null) {
                    boolean found = false;
                    ConfigurationFactory factory = new PropertiesConfigurationFactory();
                    ConfigurationFactory tmpConfigFactory = null;
                    if (factory.isActive()) {
                        tmpConfigFactory = factory;
                        found = true;
                    }

                    if (!found) {
                        factory = new JsonConfigurationFactory();
                        if (factory.isActive()) {
                            tmpConfigFactory = factory;
                            found = true;
                        }
                    }

                    if (!found) {
                        factory = new YamlConfigurationFactory();
                        if (factory.isActive()) {
                            tmpConfigFactory = factory;
                            found = true;
                        }
                    }

                    if (!found) {
                        Logger.warn("No configuration file is found, default instead.");
                        tmpConfigFactory = new DefaultFactory();
                    }

                    Logger.info("Using configurationFactory [{}]", tmpConfigFactory);
                    //注意这里，这个方法会初始化配置文件，加载配置文件
                    tmpConfigFactory.createConfiguration();
                    // The factory is published only after createConfiguration has run, so callers
                    // never receive a factory without its config. If creation throws, finally
                    // releases the lock, the field stays null and the next call repeats the whole
                    // search.
                    configFactory = tmpConfigFactory;
                }
            } finally {
                LOCK.unlock();
            }
        }

        return configFactory;
    }

    /**
     * getInstance ignores the return value of createConfiguration, so this only works if the
     * subclass assigned the config field itself, as DefaultFactory does.
     */
    public Configuration getConfiguration() {
        return this.config;
    }

    protected abstract boolean isActive();

    public abstract String getConfigFile();

    protected abstract Configuration createConfiguration();


    public abstract void reconfigure();

    /**
     * Returns null if the resource is not found or its stream cannot be opened. The opened stream
     * is not closed here; it is handed to the ConfigurationSource. File URLs get a file-based
     * source, and if the URL cannot be turned into a URI the code falls through to the URL-based
     * source.
     */
    protected ConfigurationSource getInputFromResource(String resource, ClassLoader loader) {
        URL url = Loader.getResource(resource, loader);
        if (url == null) {
            return null;
        } else {
            InputStream is = null;

            try {
                is = url.openStream();
            } catch (IOException ioe) {
                Logger.error(ioe.getMessage());
                return null;
            }

            if (is == null) {
                return null;
            } else if (FileUtils.isFile(url)) {
                try {
                    return new ConfigurationSource(is, FileUtils.fileFromUri(url.toURI()));
                } catch (URISyntaxException ex) {
                    Logger.error(ex.getMessage());
                }
            }

            return new ConfigurationSource(is, url);
        }
    }

    // 未找到配置文件时使用的默认工厂
    private static class DefaultFactory extends ConfigurationFactory {

        /**
         * Always reports active; getInstance creates this factory directly only after the three
         * file-based factories were all inactive.
         */
        @Override
        protected boolean isActive() {
            return true;
        }

        @Override
        public String getConfigFile() {
            return null;
        }

        @Override
        public Configuration createConfiguration() {
            config = new DefaultConfiguration();
            Logger.info(config);
            return config;
        }

        @Override
        public void reconfigure() {

        }

    }

}
