/*
 * Produces random version 4 UUID strings, 36 characters with hyphens, as identifiers.
 */
package com.ai.aif.log4x.util;

import java.util.UUID;

/**
 * traceId和id的生成
 */
public final class UUIDFactory {

    private UUIDFactory() {
    }

    public static String createUUID() {
        return UUID.randomUUID().toString();
    }
}
