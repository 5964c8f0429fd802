/*
 * Static helpers for local-file URLs and URIs.
 */
package com.ai.aif.log4x.util;

import java.io.File;
import java.net.URI;
import java.net.URL;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * URL是否指向本地文件(而不是jar内的资源等)
     */
    public static boolean isFile(URL url) {
        // Exact lowercase match, so jar: or http: URLs give false.
        return "file".equals(url.getProtocol());
    }

    public static File fileFromUri(URI uri) {
        // new File(URI) throws IllegalArgumentException for a URI that is not absolute or not a
        // file URI.
        return new File(uri);
    }
}
