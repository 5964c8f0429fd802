/*
 * Captures a throwable once into three strings, so a trace can serialize it without the exception
 * class itself.
 */
package com.ai.aif.log4x.message.format.misc;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

/**
 * trace中异常的可序列化形式: 类名、消息和堆栈文本
 */
public class Thrown implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String className;
    private final String message;
    private final String stackTrace;

    /**
     * The throwable must not be null, since getClass would throw NullPointerException.
     */
    public Thrown(Throwable throwable) {
        this.className = throwable.getClass().getName();
        this.message = throwable.getMessage();
        StringWriter writer = new StringWriter();
        // The full printed stack trace, including any cause and suppressed sections, fixed at
        // construction.
        throwable.printStackTrace(new PrintWriter(writer));
        this.stackTrace = writer.toString();
    }

    public String getClassName() {
        return className;
    }

    public String getMessage() {
        return message;
    }

    public String getStackTrace() {
        return stackTrace;
    }
}
