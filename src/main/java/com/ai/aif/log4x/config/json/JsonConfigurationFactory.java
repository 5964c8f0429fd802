/*
 * Parses log4x.json with Jackson into the Map tree that DefaultConfiguration reads.
 */
package com.ai.aif.log4x.config.json;

import com.ai.aif.log4x.config.FileConfigurationFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 读取log4x.json
 */
public class JsonConfigurationFactory extends FileConfigurationFactory {

    public JsonConfigurationFactory() {
        super("log4x.json");
    }

    @Override
    protected Map<?, ?> read(InputStream is) throws IOException {
        // Objects become Maps, arrays become Lists, numbers become Integer or Double and booleans
        // become Boolean; each read uses a new mapper.
        return new ObjectMapper().readValue(is, Map.class);
    }
}
