/*
 * Holds every setting with an in-code default and lets the package-private constructor overlay
 * values from a parsed tree of Maps, Lists and scalars. Each reader helper falls back to the
 * field's current value or to an empty collection, so a missing key or section leaves the default
 * untouched and needs no null check. Getters return fields as stored, except the three per-type
 * buffer-full policies, which resolve the DEFAULT marker at read time. Collections are returned
 * live, so callers and the add/remove methods all change the same instance.
 */
package com.ai.aif.log4x.config;

import org.tinylog.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 默认配置: 没有配置文件时直接使用; 有配置文件时由{@link FileConfigurationFactory}把解析出的树读进来,
 * 文件中没有的key保持默认值.
 */
public class DefaultConfiguration implements Configuration {
    private static final long serialVersionUID = 1L;

    /**
     * 各类型的bufferFullPolicy为此值时使用全局值
     */
    private static final String DEFAULT_POLICY = "DEFAULT";

    /**
     * Trace and log collection are on by default; metric collection is off.
     */
    private boolean traceEnabled = true;
    private boolean logEnabled = true;
    private boolean metricEnabled;
    private boolean debugEnabled;
    private String debugLevel = "INFO";
    private boolean selfMonitorEnabled;
    private int monitorLogIntervalMs = 60000;
    private int localBufferSize = 2048;
    /**
     * The default is 1.0f; it changes only through setSampleRatio, which keeps the old value when
     * given unparseable text.
     */
    private float sampleRatio = 1.0f;
    private boolean entrance;
    private String probeType;
    private String producerType = "kafka";
    private String producerApi = ConfigKey.JAVA_API;
    private int messageBatchSize = 100;
    /**
     * Broker properties, keyed by the kafka default key or by a custom entry's name.
     */
    private Map<String, Properties> messageBrokerMap = new HashMap<String, Properties>();
    /**
     * One entry per kafka.custom section, in file order, with duplicates included.
     */
    private List<CustomMessage> customMessageConf = new ArrayList<CustomMessage>();
    private String msgTopic;
    private String traceTopic;
    private String logTopic;
    private String metricTopic;
    private String dataDir;
    private boolean bufferedIO;
    private int bufferSize = 8192;
    private boolean rollingPolicy;
    private int maxHistory = 7;
    private String fileNamePattern;
    private boolean timeSyncEnabled;
    private String ntpServer;
    private String sysCode;
    private String channel;
    private int paramMaxLength = 1000;
    /**
     * Global policy that any per-type policy still set to DEFAULT resolves to.
     */
    private String defaultBufferFullPolicy = "DISCARD";
    private String bufferFullPolicyOfTrace = DEFAULT_POLICY;
    private String bufferFullPolicyOfLog = DEFAULT_POLICY;
    private String bufferFullPolicyOfMetric = DEFAULT_POLICY;
    private int timeInterval = 60;
    private boolean threadGatheringEnabled;
    private boolean dataSourceGatheringEnabled;
    private boolean sqlParamCollectEnabled;
    /**
     * Maps category name to pattern, from metric.thread.category; a repeated name keeps the last
     * pattern.
     */
    private Map<String, String> threadGatheringCategory = new HashMap<String, String>();
    private List<String> filters = new ArrayList<String>();
    /**
     * Maps group name to its service list; getServices returns a fresh empty list for unknown
     * groups.
     */
    private Map<String, List<String>> services = new HashMap<String, List<String>>();
    private boolean useSecurityAuth;
    private String userKeytabFile;
    private String userPrincipal;
    private String krbConfFile;
    private String securityFileDir;

    public DefaultConfiguration() {
    }

    /**
     * 读取配置文件解析出的树: 节是Map, 列表是List(或逗号分隔的文本), 值是文本、数字或布尔.
     */
    DefaultConfiguration(Map<?, ?> tree) {
        traceEnabled = bool(tree, ConfigKey.TRACE_ENABLED, traceEnabled);
        logEnabled = bool(tree, ConfigKey.LOG_ENABLED, logEnabled);
        metricEnabled = bool(tree, ConfigKey.METRIC_ENABLED, metricEnabled);
        debugEnabled = bool(tree, ConfigKey.DEBUG_ENABLED, debugEnabled);
        debugLevel = str(tree, ConfigKey.DEBUG_LEVEL, debugLevel);
        selfMonitorEnabled = bool(tree, ConfigKey.SELF_MONITOR_ENABLED, selfMonitorEnabled);
        // integer throws NumberFormatException on text such as "60s" or "60000.0", which aborts
        // the whole read.
        monitorLogIntervalMs = integer(tree, ConfigKey.MONITOR_LOG_INTERVAL_MS, monitorLogIntervalMs);
        localBufferSize = integer(tree, ConfigKey.LOCAL_BUFFER_SIZE, localBufferSize);
        messageBatchSize = integer(tree, ConfigKey.MESSAGE_BATCH_SIZE, messageBatchSize);
        producerType = str(tree, ConfigKey.PRODUCER_TYPE, producerType);
        producerApi = str(tree, ConfigKey.PRODUCER_API, producerApi);
        defaultBufferFullPolicy = str(tree, ConfigKey.BUFFER_FULL_POLICY, defaultBufferFullPolicy);
        sysCode = str(tree, ConfigKey.SYS_CODE, sysCode);
        channel = str(tree, ConfigKey.CHANNEL, channel);
        paramMaxLength = integer(tree, ConfigKey.MAP_PARAM_LENGTH, paramMaxLength);
        // Appends to the empty list, so comma text "a, b" becomes [a, b] after trimming.
        filters.addAll(strings(tree, ConfigKey.FILTERS));
        // Sections that share a group merge: group order with [a] followed by order with [b] gives
        // order → [a, b]. A section without a group key is stored under the null key.
        for (Map<?, ?> service : sections(tree, ConfigKey.SERVICES)) {
            addServices(str(service, ConfigKey.SERVICES_GROUP, null), strings(service, ConfigKey.SERVICES_VALUES));
        }
        timeSyncEnabled = bool(tree, ConfigKey.TIME_SYNC_ENABLED, timeSyncEnabled);
        ntpServer = str(tree, ConfigKey.NTP_SERVER, ntpServer);
        useSecurityAuth = bool(tree, ConfigKey.USE_SECURITY_AUTH, useSecurityAuth);
        userKeytabFile = str(tree, ConfigKey.USER_KEYTAB_FILE, userKeytabFile);
        userPrincipal = str(tree, ConfigKey.USER_PRINCIPAL, userPrincipal);
        krbConfFile = str(tree, ConfigKey.KRB_CONF_FILE, krbConfFile);
        securityFileDir = str(tree, ConfigKey.SECURITY_FILE_DIR, securityFileDir);

        // section yields an empty map when the key is missing or is not a Map, so this str call
        // just returns the default.
        msgTopic = str(section(tree, ConfigKey.MESSAGE), ConfigKey.MESSAGE_TOPIC, msgTopic);

        Map<?, ?> trace = section(tree, ConfigKey.TRACE);
        probeType = str(trace, ConfigKey.TRACE_PROBE_TYPE, probeType);
        // The ratio is read as text so that setSampleRatio can log and skip a non-number instead
        // of throwing; the fallback is String.valueOf(1.0f), which is "1.0".
        setSampleRatio(str(trace, ConfigKey.TRACE_SAMPLE_RATIO, String.valueOf(sampleRatio)));
        entrance = bool(trace, ConfigKey.TRACE_IS_ENTRANCE, entrance);
        // The same topic key is looked up inside each of the message, trace, log and metric
        // sections.
        traceTopic = str(trace, ConfigKey.MESSAGE_TOPIC, traceTopic);
        bufferFullPolicyOfTrace = str(trace, ConfigKey.BUFFER_FULL_POLICY, bufferFullPolicyOfTrace);

        Map<?, ?> log = section(tree, ConfigKey.LOG);
        logTopic = str(log, ConfigKey.MESSAGE_TOPIC, logTopic);
        bufferFullPolicyOfLog = str(log, ConfigKey.BUFFER_FULL_POLICY, bufferFullPolicyOfLog);

        Map<?, ?> metric = section(tree, ConfigKey.METRIC);
        metricTopic = str(metric, ConfigKey.MESSAGE_TOPIC, metricTopic);
        bufferFullPolicyOfMetric = str(metric, ConfigKey.BUFFER_FULL_POLICY, bufferFullPolicyOfMetric);
        timeInterval = integer(metric, ConfigKey.METRIC_TIME_INTERVAL, timeInterval);
        sqlParamCollectEnabled = bool(metric, ConfigKey.SQL_PARAM_COLLECT_ENABLED, sqlParamCollectEnabled);
        // A nested section of metric; if metric is missing, section of the empty map is empty
        // again.
        Map<?, ?> thread = section(metric, ConfigKey.METRIC_THREAD);
        threadGatheringEnabled = bool(thread, ConfigKey.METRIC_THREAD_ENABLED, threadGatheringEnabled);
        // An entry lacking a name or pattern puts null as the key or value, and the last entry
        // with a given name wins.
        for (Map<?, ?> category : sections(thread, ConfigKey.METRIC_THREAD_CATEGORY)) {
            threadGatheringCategory.put(str(category, ConfigKey.METRIC_THREAD_NAME, null),
                    str(category, ConfigKey.METRIC_THREAD_PATTERN, null));
        }
        Map<?, ?> dataSource = section(metric, ConfigKey.METRIC_DATASOURCE);
        dataSourceGatheringEnabled = bool(dataSource, ConfigKey.METRIC_DATASOURCE_ENABLED, dataSourceGatheringEnabled);

        Map<?, ?> file = section(tree, ConfigKey.FILE);
        // The rolling and buffering settings all come from the file section; when it is absent,
        // defaults such as bufferSize 8192 and maxHistory 7 stay.
        dataDir = str(file, ConfigKey.FILE_DATA_DIR, dataDir);
        bufferedIO = bool(file, ConfigKey.FILE_BUFFERED_IO, bufferedIO);
        bufferSize = integer(file, ConfigKey.FILE_BUFFER_SIZE, bufferSize);
        rollingPolicy = bool(file, ConfigKey.FILE_ROLLING_POLICY, rollingPolicy);
        fileNamePattern = str(file, ConfigKey.FILE_NAME_PATTERN, fileNamePattern);
        maxHistory = integer(file, ConfigKey.FILE_MAX_HISTORY, maxHistory);

        Map<?, ?> kafka = section(tree, ConfigKey.KAFKA);
        // The default broker is added only when the value is a Map; a scalar there is ignored.
        if (kafka.get(ConfigKey.DEFAULT_KEY) instanceof Map) {
            messageBrokerMap.put(ConfigKey.DEFAULT_KEY, brokerProperties(section(kafka, ConfigKey.DEFAULT_KEY)));
        }
        // Each custom entry yields both a CustomMessage and a broker entry under its name. A
        // repeated name replaces the earlier properties but leaves both CustomMessages in the
        // list.
        for (Map<?, ?> custom : sections(kafka, ConfigKey.CUSTOM_KEY)) {
            String name = str(custom, ConfigKey.NAME, null);
            customMessageConf.add(new CustomMessage(name, str(custom, ConfigKey.MESSAGE_TOPIC, null)));
            messageBrokerMap.put(name, brokerProperties(custom));
        }
    }

    /**
     * Any non-null value is stringified and trimmed, so JSON 60000 or YAML true become "60000" and
     * "true". A missing key or a null value gives the default, while an empty value gives ""
     * rather than the default.
     */
    private static String str(Map<?, ?> tree, String key, String defaultValue) {
        Object value = tree.get(key);
        return value != null ? String.valueOf(value).trim() : defaultValue;
    }

    /**
     * parseBoolean accepts "true" in any letter case and returns false for anything else, such as
     * "yes" or ""; the default round-trips as "true" or "false".
     */
    private static boolean bool(Map<?, ?> tree, String key, boolean defaultValue) {
        return Boolean.parseBoolean(str(tree, key, String.valueOf(defaultValue)));
    }

    /**
     * Integer.parseInt runs on the text: "2048" gives 2048, while "" or "2048.0" throws
     * NumberFormatException.
     */
    private static int integer(Map<?, ?> tree, String key, int defaultValue) {
        return Integer.parseInt(str(tree, key, String.valueOf(defaultValue)));
    }

    private static Map<?, ?> section(Map<?, ?> tree, String key) {
        Object value = tree.get(key);
        return value instanceof Map ? (Map<?, ?>) value : Collections.emptyMap();
    }

    /**
     * 列表; properties文件中的值列表是逗号分隔的文本
     */
    private static List<?> list(Map<?, ?> tree, String key) {
        // Commas are split here but not trimmed. Split drops trailing empties, so "a,b," gives [a,
        // b], while "a,,b" keeps an empty middle item.
        Object value = tree.get(key);
        if (value instanceof String) {
            return Arrays.asList(((String) value).split(","));
        }
        // Anything other than text or a List, including a Map, counts as an empty list.
        return value instanceof List ? (List<?>) value : Collections.emptyList();
    }

    /**
     * Each item is stringified and trimmed, so numbers from JSON or YAML lists become text.
     */
    private static List<String> strings(Map<?, ?> tree, String key) {
        List<String> result = new ArrayList<String>();
        for (Object item : list(tree, key)) {
            result.add(String.valueOf(item).trim());
        }
        return result;
    }

    /**
     * 由节组成的列表; properties文件按下标填入, 空缺的下标跳过
     */
    private static List<Map<?, ?>> sections(Map<?, ?> tree, String key) {
        List<Map<?, ?>> result = new ArrayList<Map<?, ?>>();
        // Skips the nulls left by gaps in properties indices, and also skips text items, so
        // services.0 and services.2 give two sections.
        for (Object item : list(tree, key)) {
            if (item instanceof Map) {
                result.add((Map<?, ?>) item);
            }
        }
        return result;
    }

    /**
     * MQ实例参数: 节中除name和topic以外的key
     */
    private static Properties brokerProperties(Map<?, ?> section) {
        Properties properties = new Properties();
        // Every other key is kept with a stringified value, so {name: x, topic: t,
        // bootstrap.servers: h:9092} yields one property.
        for (Map.Entry<?, ?> entry : section.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (!ConfigKey.NAME.equals(key) && !ConfigKey.MESSAGE_TOPIC.equals(key)) {
                properties.setProperty(key, String.valueOf(entry.getValue()));
            }
        }
        return properties;
    }

    /**
     * The match is exact and case-sensitive: trace at DEFAULT with a global DISCARD reads DISCARD,
     * while "default" comes back unchanged. The policy is resolved on each read, so changing the
     * global policy later also changes every type still at DEFAULT.
     */
    private String policyOf(String policy) {
        return DEFAULT_POLICY.equals(policy) ? defaultBufferFullPolicy : policy;
    }

    @Override
    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    @Override
    public boolean isLogEnabled() {
        return logEnabled;
    }

    @Override
    public boolean isMetricEnabled() {
        return metricEnabled;
    }

    @Override
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    @Override
    public String getDebugLevel() {
        return debugLevel;
    }

    @Override
    public boolean isSelfMonitorEnabled() {
        return selfMonitorEnabled;
    }

    @Override
    public int getMonitorLogIntervalMs() {
        return monitorLogIntervalMs;
    }

    @Override
    public int getLocalBufferSize() {
        return localBufferSize;
    }

    @Override
    public float getSampleRatio() {
        return sampleRatio;
    }

    @Override
    public boolean isEntrance() {
        return entrance;
    }

    @Override
    public String getProbeType() {
        return probeType;
    }

    @Override
    public String getProducerType() {
        return producerType;
    }

    @Override
    public String getProducerApi() {
        return producerApi;
    }

    @Override
    public int getMessageBatchSize() {
        return messageBatchSize;
    }

    @Override
    public Map<String, Properties> getMessageBrokerMap() {
        // Live map; changes the caller makes show up in this configuration.
        return messageBrokerMap;
    }

    @Override
    public List<CustomMessage> getCustomMessageConf() {
        return customMessageConf;
    }

    @Override
    public String getMsgTopic() {
        return msgTopic;
    }

    @Override
    public String getTraceTopic() {
        return traceTopic;
    }

    @Override
    public String getLogTopic() {
        return logTopic;
    }

    @Override
    public String getMetricTopic() {
        return metricTopic;
    }

    @Override
    public String getDataDir() {
        return dataDir;
    }

    @Override
    public boolean isBufferedIO() {
        return bufferedIO;
    }

    @Override
    public int getBufferSize() {
        return bufferSize;
    }

    @Override
    public boolean isRollingPolicy() {
        return rollingPolicy;
    }

    @Override
    public int getMaxHistory() {
        return maxHistory;
    }

    @Override
    public String getFileNamePattern() {
        return fileNamePattern;
    }

    @Override
    public boolean isTimeSyncEnabled() {
        return timeSyncEnabled;
    }

    @Override
    public String getNtpServer() {
        return ntpServer;
    }

    @Override
    public String getSysCode() {
        return sysCode;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public int getParamMaxLength() {
        return paramMaxLength;
    }

    @Override
    public String getDefaultBufferFullPolicy() {
        return defaultBufferFullPolicy;
    }

    @Override
    public String getBufferFullPolicyOfTrace() {
        return policyOf(bufferFullPolicyOfTrace);
    }

    @Override
    public String getBufferFullPolicyOfLog() {
        return policyOf(bufferFullPolicyOfLog);
    }

    @Override
    public String getBufferFullPolicyOfMetric() {
        return policyOf(bufferFullPolicyOfMetric);
    }

    @Override
    public int getTimeInterval() {
        return timeInterval;
    }

    @Override
    public boolean isThreadGatheringEnabled() {
        return threadGatheringEnabled;
    }

    @Override
    public boolean isDataSourceGatheringEnabled() {
        return dataSourceGatheringEnabled;
    }

    @Override
    public boolean isSqlParamCollectEnabled() {
        return sqlParamCollectEnabled;
    }

    @Override
    public Map<String, String> getThreadGatheringCategory() {
        return threadGatheringCategory;
    }

    @Override
    public List<String> getFilters() {
        // Live list, shared with addFilter and removeFilter.
        return filters;
    }

    @Override
    public List<String> getServices(String group) {
        List<String> values = services.get(group);
        return values != null ? values : new ArrayList<String>();
    }

    @Override
    public boolean useSecurityAuth() {
        return useSecurityAuth;
    }

    @Override
    public String userKeytabFile() {
        return userKeytabFile;
    }

    @Override
    public String userPrincipal() {
        return userPrincipal;
    }

    @Override
    public String securityFileDir() {
        return securityFileDir;
    }

    @Override
    public String krbConfFile() {
        return krbConfFile;
    }

    @Override
    public void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    @Override
    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    @Override
    public void setMetricEnabled(boolean metricEnabled) {
        this.metricEnabled = metricEnabled;
    }

    @Override
    public void setMessageBatchSize(int messageBatchSize) {
        this.messageBatchSize = messageBatchSize;
    }

    @Override
    public void setDebugLevel(String debugLevel) {
        this.debugLevel = debugLevel;
    }

    /**
     * 不是数字的文本保持原值, 只记录警告
     */
    @Override
    public void setSampleRatio(String sampleRatio) {
        // Catches NumberFormatException, and the NullPointerException that parseFloat throws for
        // null. Any parseable text, such as "0.1", is stored as is.
        try {
            this.sampleRatio = Float.parseFloat(sampleRatio);
        } catch (RuntimeException e) {
            Logger.warn("sampleRatio [{}] is not a number, keeps {}", sampleRatio, this.sampleRatio);
        }
    }

    @Override
    public void setEntrance(boolean entrance) {
        this.entrance = entrance;
    }

    @Override
    public void setProducerType(String producerType) {
        this.producerType = producerType;
    }

    @Override
    public void setMsgTopic(String msgTopic) {
        this.msgTopic = msgTopic;
    }

    @Override
    public void setTraceTopic(String traceTopic) {
        this.traceTopic = traceTopic;
    }

    @Override
    public void setLogTopic(String logTopic) {
        this.logTopic = logTopic;
    }

    @Override
    public void setMetricTopic(String metricTopic) {
        this.metricTopic = metricTopic;
    }

    @Override
    public void setDefaultBufferFullPolicy(String bufferFullPolicyDefault) {
        this.defaultBufferFullPolicy = bufferFullPolicyDefault;
    }

    @Override
    public void setBufferFullPolicyOfTrace(String bufferFullPolicyOfTrace) {
        this.bufferFullPolicyOfTrace = bufferFullPolicyOfTrace;
    }

    @Override
    public void setBufferFullPolicyOfLog(String bufferFullPolicyOfLog) {
        this.bufferFullPolicyOfLog = bufferFullPolicyOfLog;
    }

    @Override
    public void setBufferFullPolicyOfMetric(String bufferFullPolicyOfMetric) {
        this.bufferFullPolicyOfMetric = bufferFullPolicyOfMetric;
    }

    @Override
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    @Override
    public void addFilter(String filter) {
        // Duplicates are kept, and removeFilter drops only the first equal entry.
        filters.add(filter);
    }

    @Override
    public void removeFilter(String filter) {
        filters.remove(filter);
    }

    @Override
    public void addServices(String key, List<String> values) {
        List<String> group = services.get(key);
        if (group == null) {
            group = new ArrayList<String>();
            services.put(key, group);
        }
        group.addAll(values);
    }

    @Override
    public void addService(String key, String value) {
        // Wraps the value in a one-item list, so it behaves like addServices, including creating
        // the group.
        addServices(key, Collections.singletonList(value));
    }

    @Override
    public void removeServices(String key) {
        // Drops the whole group; a later addServices with the same name starts it afresh.
        services.remove(key);
    }

    @Override
    public void removeService(String key, String value) {
        // Goes through getServices, so an unknown group is a no-op; in a known group, only the
        // first equal entry is removed.
        getServices(key).remove(value);
    }
}
