/*
 * Pairs an opened configuration stream with a printable location, taken from either a File or a
 * URL.
 */
package com.ai.aif.log4x.config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * 配置文件的输入流及其位置
 */
public class ConfigurationSource {

    private final InputStream inputStream;
    private final String location;

    public ConfigurationSource(InputStream inputStream, File file) {
        this.inputStream = inputStream;
        // The absolute path keeps the location the same whatever the working directory is.
        this.location = file.getAbsolutePath();
    }

    public ConfigurationSource(InputStream inputStream, URL url) {
        this.inputStream = inputStream;
        this.location = url.toString();
    }

    /**
     * This class never closes the stream; FileConfigurationFactory closes it in
     * try-with-resources.
     */
    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * 文件路径, 不是本地文件时为URL
     */
    public String getLocation() {
        return location;
    }
}
