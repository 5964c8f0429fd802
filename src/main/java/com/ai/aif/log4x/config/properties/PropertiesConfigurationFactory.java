/*
 * Turns flat dotted keys into the nested Map and List tree that DefaultConfiguration expects. Each
 * key is handled in turn, creating intermediate nodes on first sight and reusing them afterwards.
 */
package com.ai.aif.log4x.config.properties;

import com.ai.aif.log4x.config.ConfigKey;
import com.ai.aif.log4x.config.FileConfigurationFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 读取log4x.properties: 点号连接各节(trace.sampleRatio), 数字是列表下标(services.0.group).
 */
public class PropertiesConfigurationFactory extends FileConfigurationFactory {

    private static final String KAFKA_DEFAULT = ConfigKey.KAFKA + "." + ConfigKey.DEFAULT_KEY + ".";
    private static final String KAFKA_CUSTOM = ConfigKey.KAFKA + "." + ConfigKey.CUSTOM_KEY + ".";

    public PropertiesConfigurationFactory() {
        super("log4x.properties");
    }

    @Override
    protected Map<?, ?> read(InputStream is) throws IOException {
        Properties properties = new Properties();
        properties.load(is);
        Map<String, Object> tree = new HashMap<String, Object>();
        for (String key : properties.stringPropertyNames()) {
            // kafka的实例参数本身带点(bootstrap.servers), 不再拆分
            String[] path = key.split("\\.", key.startsWith(KAFKA_DEFAULT) ? 3 : key.startsWith(KAFKA_CUSTOM) ? 4 : 0);
            Object node = tree;
            for (int i = 0; i < path.length - 1; i++) {
                // A node becomes a List when the next part is all digits. For services.0.group,
                // services becomes a List, index 0 becomes a Map, and group is set inside that
                // Map.
                node = child(node, path[i], path[i + 1].matches("\\d+")
                        ? new ArrayList<Object>() : new HashMap<String, Object>());
            }
            child(node, path[path.length - 1], properties.getProperty(key));
        }
        return tree;
    }

    /**
     * node下名为name的子节点, 没有时放入value
     */
    @SuppressWarnings("unchecked")
    private static Object child(Object node, String name, Object value) {
        // Pads with nulls up to the index, so index 2 on an empty list gives [null, null, value];
        // DefaultConfiguration.sections skips those gaps.
        if (node instanceof List) {
            List<Object> list = (List<Object>) node;
            int index = Integer.parseInt(name);
            while (list.size() <= index) {
                list.add(null);
            }
            if (list.get(index) == null) {
                list.set(index, value);
            }
            return list.get(index);
        }
        Map<String, Object> map = (Map<String, Object>) node;
        // An existing child is returned as is, so later keys under the same prefix share one node.
        map.putIfAbsent(name, value);
        return map.get(name);
    }
}
