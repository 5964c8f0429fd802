/*
 * Declares the management contract that TraceMonitor fulfils under the standard JMX MBean
 * convention, where an interface named after its implementing class plus the MBean suffix defines
 * what is visible. Argument-free getters and is-methods become readable attributes, a setter with
 * a matching getter makes that attribute writable, and every other method becomes an invokable
 * operation.
 */
package com.ai.aif.log4x.mbean;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public interface TraceMonitorMBean {
    boolean isTraceEnabled();
    boolean isLogEnabled();
    boolean isMetricEnabled();
    String getDebugLevel();
    /**
     * Among the getters above and down to getProbeType, only the three enabled flags, the debug
     * level and the sample ratio have setters below; the rest stay read-only.
     */
    boolean isSelfMonitorEnabled();
    int getMonitorLogIntervalMs();
    int getLocalBufferSize();
    /**
     * Typed as String, matching setSampleRatio, so clients read and write the ratio as text.
     */
    String getSampleRatio();
    String getProbeType();

    String getProducerType();

    String getMsgTopic();
    String getTraceTopic();
    String getLogTopic();
    String getMetricTopic();

    int getMessageBatchSize();
    Map<String, Properties> getMessageBrokerMap();

    String getDataDir();
    boolean isBufferedIO();
    int getBufferSize();
    boolean isRollingPolicy();
    int getMaxHistory();
    String getFileNamePattern();

    boolean isTimeSyncEnabled();
    String getNtpServer();
    String getSysCode();

    String getDefaultBufferFullPolicy();
    String getBufferFullPolicyOfTrace();
    String getBufferFullPolicyOfLog();
    String getBufferFullPolicyOfMetric();

    int getTimeInterval();

    boolean isThreadGatheringEnabled();
    boolean isDataSourceGatheringEnabled();
    boolean isSqlParamCollectEnabled();
    Map<String, String> getThreadGatheringCategory();

    List<String> getFilters();
    /**
     * Taking a parameter makes this an operation, not an attribute.
     */
    List<String> getServices(String group);

    void setTraceEnabled(boolean traceEnabled);
    void setLogEnabled(boolean logEnabled);
    void setMetricEnabled(boolean metricEnabled);
    void setMessageBatchSize(int messageBatchSize);
    void setDebugLevel(String debugLevel);
    void setSampleRatio(String sampleRatio);

    void setProducerType(String producerType);

    void setMsgTopic(String msgTopic);
    void setTraceTopic(String traceTopic);
    void setLogTopic(String logTopic);
    void setMetricTopic(String metricTopic);

    void setDefaultBufferFullPolicy(String defaultBufferFullPolicy);
    void setBufferFullPolicyOfTrace(String bufferFullPolicyOfTrace);
    void setBufferFullPolicyOfLog(String bufferFullPolicyOfLog);
    void setBufferFullPolicyOfMetric(String bufferFullPolicyOfMetric);

    /**
     * These six methods do not follow getter or setter naming, so JMX exposes them only as
     * operations.
     */
    void addFilter(String filter);
    void removeFilter(String filter);
    void addServices(String group, List<String> serviceList);
    void addService(String group, String service);
    void removeServices(String group);
    void removeService(String group, String service);
}
