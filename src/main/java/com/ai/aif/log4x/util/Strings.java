/*
 * Static helper that treats null, empty and whitespace-only strings alike as blank.
 */
package com.ai.aif.log4x.util;

/**
 * 字符串工具类
 */
public final class Strings {

    private Strings() {
    }

    /**
     * 非null且含有非空白字符
     */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
