/*
 * Holds the string keys and a few fixed values used to name configuration entries: top-level
 * switches and sizes, common parameters, the trace, log and metric sections, producer and Kafka
 * settings, file output, time sync and Kerberos security options. Only constants are declared
 * here, so nothing in this class reads or validates a configuration. Callers look entries up with
 * these names.
 */
package com.ai.aif.log4x.config;

public class ConfigKey {

    //-----AppName
    //--其他配置
    public static final String TRACE_ENABLED = "traceEnabled";
    public static final String LOG_ENABLED = "logEnabled";
    public static final String METRIC_ENABLED = "metricEnabled";
    public static final String LOCAL_BUFFER_SIZE = "localBufferSize";
    public static final String MESSAGE_BATCH_SIZE = "messageBatchSize";
    public static final String FILTERS = "filters";
    public static final String SERVICES = "services";
    /**
     * SERVICES_GROUP and SERVICES_VALUES hold the generic words "group" and "values" and are
     * declared beside SERVICES. Configuration.getServices takes a group argument.
     */
    public static final String SERVICES_GROUP = "group";
    public static final String SERVICES_VALUES = "values";
    public static final String DEBUG_LEVEL = "debugLevel";
    public static final String DEBUG_ENABLED = "debugEnabled";
    public static final String SELF_MONITOR_ENABLED = "selfMonitorEnabled";
    public static final String MONITOR_LOG_INTERVAL_MS = "monitorLogIntervalMs";
    public static final String IP_CONFIG_PREFIX = "ipConfigPrefix";
    
    //-----Common
    //--公共参数
    public static final String SYS_CODE = "sysCode";
    public static final String CHANNEL = "channel";
    public static final String MAP_PARAM_LENGTH = "paramMaxLength";

    //--消息
    public static final String MESSAGE = "message";
    public static final String MESSAGE_TOPIC = "topic";
    
    //-----Trace
    public static final String TRACE = "trace";
    public static final String TRACE_PROBE_TYPE = "probeType";
    public static final String TRACE_SAMPLE_RATIO = "sampleRatio";
    public static final String TRACE_IS_ENTRANCE = "isEntrance";

    //-----Log
    public static final String LOG = "log";

    //-----Metric
    public static final String METRIC = "metric";

    //-----Producers
    //--JsonLog Producer
    public static final String JSONLOG = "jsonlog";

    //--SysLog Producer
    public static final String SYSLOG = "syslog";

    /**
     * BUFFER_FULL_POLICY is a single key outside any section. Configuration, by contrast, offers a
     * default policy plus separate trace, log and metric policies.
     */
    public static final String BUFFER_FULL_POLICY = "bufferFullPolicy";

    //----Metric
    //--定时收集时间间隔
    public static final String METRIC_TIME_INTERVAL = "timeInterval";

    //--线程信息
    public static final String METRIC_THREAD = "thread";
    /**
     * METRIC_THREAD_ENABLED and METRIC_DATASOURCE_ENABLED are both "enabled", and
     * METRIC_THREAD_NAME equals NAME ("name"). Because these strings are equal, a lookup by value
     * alone cannot tell them apart.
     */
    public static final String METRIC_THREAD_ENABLED = "enabled";
    public static final String METRIC_THREAD_CATEGORY = "category";
    public static final String METRIC_THREAD_NAME = "name";
    public static final String METRIC_THREAD_PATTERN = "pattern";
    //--数据源信息
    public static final String METRIC_DATASOURCE = "dataSource";
    public static final String METRIC_DATASOURCE_ENABLED = "enabled";
    public static final String METRIC_DATASOURCE_TYPE = "type";
    
    public static final String PRODUCER_TYPE = "producerType";
    public static final String PRODUCER_API = "producerApi";
    /**
     * JAVA_API and SCALA_API are capitalised words rather than camelCase keys. A String.equals
     * comparison against them is case sensitive, so "java" would not match JAVA_API.
     */
    public static final String JAVA_API = "Java";
    public static final String SCALA_API = "Scala";

    //-----ProducerConf
    public static final String KAFKA = "kafka";
    public static final String DEFAULT_KEY = "default";
    //--用于自定义的日志，trace等
    public static final String CUSTOM_KEY = "custom";
    //--用于需要单独配合一部分Producer配置的日志项
    public static final String NAME = "name";
    
    //-----FileConf
    public static final String FILE = "file";
    public static final String FILE_DATA_DIR = "dataDir";
    public static final String FILE_BUFFERED_IO = "bufferedIO";
    public static final String FILE_BUFFER_SIZE = "bufferSize";
    public static final String FILE_ROLLING_POLICY = "rollingPolicy";
    public static final String FILE_NAME_PATTERN = "fileNamePattern";
    public static final String FILE_MAX_HISTORY = "maxHistory";

    public static final String TIME_SYNC_ENABLED = "timeSyncEnabled";
    public static final String NTP_SERVER = "ntpServer";
    
    public static final String SQL_PARAM_COLLECT_ENABLED = "sqlParamCollectEnabled";

    //-----Kerberos
    public static final String USE_SECURITY_AUTH = "useSecurityAuth";
    public static final String USER_KEYTAB_FILE = "userKeytabFile";
    public static final String USER_PRINCIPAL = "userPrincipal";
    public static final String KRB_CONF_FILE = "krbConfFile";
    public static final String SECURITY_FILE_DIR = "securityFileDir";
}
