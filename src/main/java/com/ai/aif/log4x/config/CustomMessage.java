/*
 * Immutable name and topic of one kafka.custom entry; either one is null when the entry lacks that
 * key.
 */
package com.ai.aif.log4x.config;

import java.io.Serializable;

/**
 * kafka.custom下的一项: 自定义消息的名称和主题
 */
public class CustomMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String topic;

    public CustomMessage(String name, String topic) {
        this.name = name;
        this.topic = topic;
    }

    public String getName() {
        return name;
    }

    public String getTopic() {
        return topic;
    }
}
