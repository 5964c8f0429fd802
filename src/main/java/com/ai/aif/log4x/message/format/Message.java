/*
 * Serializable base for message types. It holds a message type and a system code as mutable bean
 * properties, both null until set, and subclasses add their own fields.
 */
package com.ai.aif.log4x.message.format;

import java.io.Serializable;

/**
 * 消息基类, {@link Trace}等消息由此派生
 */
public abstract class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    private String msgType;
    private String sysCode;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }
}
