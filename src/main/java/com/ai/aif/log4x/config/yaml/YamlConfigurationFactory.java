/*
 * Parses log4x.yaml with SnakeYAML into the Map tree that DefaultConfiguration reads.
 */
package com.ai.aif.log4x.config.yaml;

import com.ai.aif.log4x.config.FileConfigurationFactory;
import org.yaml.snakeyaml.Yaml;

import java.io.InputStream;
import java.util.Map;

/**
 * 读取log4x.yaml
 */
public class YamlConfigurationFactory extends FileConfigurationFactory {

    public YamlConfigurationFactory() {
        super("log4x.yaml");
    }

    @Override
    protected Map<?, ?> read(InputStream is) {
        // SnakeYAML produces Maps, Lists and typed scalars, and the result is cast to Map by
        // inference.
        return new Yaml().load(is);
    }
}
