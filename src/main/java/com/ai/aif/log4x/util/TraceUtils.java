/*
 * Gives the current local time as text with milliseconds.
 */
package com.ai.aif.log4x.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TraceUtils {

    private TraceUtils() {
    }

    /**
     * 当前时间, 如 2026-12-16 17:25:31.123
     */
    public static String getDateTime() {
        // A fresh formatter per call means no SimpleDateFormat instance is shared across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
