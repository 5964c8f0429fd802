/*
 * Static wrapper that returns the wall-clock time in epoch milliseconds.
 */
package com.ai.aif.log4x.common.datetime;

public final class SysDate {

    private SysDate() {
    }

    /**
     * 当前时间(毫秒)
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
