/*
 * Resolves a resource name to a URL by trying several class loaders in turn.
 */
package com.ai.aif.log4x.util;

import java.net.URL;

/**
 * classpath资源的查找
 */
public final class Loader {

    private Loader() {
    }

    /**
     * 依次在给定的loader、线程上下文loader和系统loader中查找, 都没有时返回null.
     */
    public static URL getResource(String resource, ClassLoader loader) {
        // A null loader is skipped, not an error; the system lookup runs last.
        URL url = loader != null ? loader.getResource(resource) : null;
        ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
        if (url == null && contextLoader != null) {
            url = contextLoader.getResource(resource);
        }
        return url != null ? url : ClassLoader.getSystemResource(resource);
    }
}
