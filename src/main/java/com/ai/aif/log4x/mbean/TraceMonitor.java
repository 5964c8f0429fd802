/*
 * Exposes the agent's live Configuration to JMX through the TraceMonitorMBean contract, so
 * settings can be read and some changed at run time. Every method forwards straight to one shared
 * Configuration object and adds no logic, so a value written through a setter here lands in the
 * same object that other code reading Log4xManager's configuration holds. Under standard MBean
 * naming, argument-free get and is methods become attributes, matching setters make some of them
 * writable, and the filter and service methods become operations. The class keeps no state apart
 * from the static configuration reference.
 */
package com.ai.aif.log4x.mbean;

import com.ai.aif.log4x.Log4xManager;
import com.ai.aif.log4x.config.Configuration;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class TraceMonitor implements TraceMonitorMBean {
    /**
     * Resolved once when the class is initialised and shared by every instance; if
     * Log4xManager.config() later hands out a different object, these methods keep reading and
     * writing the first one.
     */
    private static Configuration config = Log4xManager.config();

    @Override
    public boolean isTraceEnabled() {
        return config.isTraceEnabled();
    }

    @Override
    public boolean isLogEnabled() {
        return config.isLogEnabled();
    }

    @Override
    public boolean isMetricEnabled() {
        return config.isMetricEnabled();
    }

    @Override
    public String getDebugLevel() {
        return config.getDebugLevel();
    }

    /**
     * Self-monitoring, the monitor interval, local buffer size, probe type, broker map and the
     * file, time-sync and gathering settings have no setter in the interface, so JMX clients can
     * only view them.
     */
    @Override
    public boolean isSelfMonitorEnabled() {
        return config.isSelfMonitorEnabled();
    }

    @Override
    public int getMonitorLogIntervalMs() {
        return config.getMonitorLogIntervalMs();
    }

    @Override
    public int getLocalBufferSize() {
        return config.getLocalBufferSize();
    }

    /**
     * String.valueOf keeps the attribute typed as String to match setSampleRatio, whatever type
     * Configuration returns; a null reference would read as the text null.
     */
    @Override
    public String getSampleRatio() {
        return String.valueOf(config.getSampleRatio());
    }

    @Override
    public String getProbeType() {
        return config.getProbeType();
    }

    @Override
    public String getProducerType() {
        return config.getProducerType();
    }

    @Override
    public String getMsgTopic() {
        return config.getMsgTopic();
    }

    @Override
    public String getTraceTopic() {
        return config.getTraceTopic();
    }

    @Override
    public String getLogTopic() {
        return config.getLogTopic();
    }

    @Override
    public String getMetricTopic() {
        return config.getMetricTopic();
    }

    @Override
    public int getMessageBatchSize() {
        return config.getMessageBatchSize();
    }

    /**
     * Returns the map object Configuration hands back; no copy is made in this method.
     */
    @Override
    public Map<String, Properties> getMessageBrokerMap() {
        return config.getMessageBrokerMap();
    }

    @Override
    public String getDataDir() {
        return config.getDataDir();
    }

    @Override
    public boolean isBufferedIO() {
        return config.isBufferedIO();
    }

    @Override
    public int getBufferSize() {
        return config.getBufferSize();
    }

    @Override
    public boolean isRollingPolicy() {
        return config.isRollingPolicy();
    }

    @Override
    public int getMaxHistory() {
        return config.getMaxHistory();
    }

    @Override
    public String getFileNamePattern() {
        return config.getFileNamePattern();
    }

    @Override
    public boolean isTimeSyncEnabled() {
        return config.isTimeSyncEnabled();
    }

    @Override
    public String getNtpServer() {
        return config.getNtpServer();
    }

    @Override
    public String getSysCode() {
        return config.getSysCode();
    }

    @Override
    public String getDefaultBufferFullPolicy() {
        return config.getDefaultBufferFullPolicy();
    }

    @Override
    public String getBufferFullPolicyOfTrace() {
        return config.getBufferFullPolicyOfTrace();
    }

    @Override
    public String getBufferFullPolicyOfLog() {
        return config.getBufferFullPolicyOfLog();
    }

    @Override
    public String getBufferFullPolicyOfMetric() {
        return config.getBufferFullPolicyOfMetric();
    }

    @Override
    public int getTimeInterval() {
        return config.getTimeInterval();
    }

    @Override
    public boolean isThreadGatheringEnabled() {
        return config.isThreadGatheringEnabled();
    }

    @Override
    public boolean isDataSourceGatheringEnabled() {
        return config.isDataSourceGatheringEnabled();
    }

    @Override
    public boolean isSqlParamCollectEnabled() {
        return config.isSqlParamCollectEnabled();
    }

    @Override
    public Map<String, String> getThreadGatheringCategory() {
        return config.getThreadGatheringCategory();
    }

    @Override
    public List<String> getFilters() {
        return config.getFilters();
    }

    /**
     * Because it takes an argument, MBean naming rules expose this as an operation rather than an
     * attribute; the group is passed on unchecked, null included.
     */
    @Override
    public List<String> getServices(String group) {
        return config.getServices(group);
    }

    /**
     * Paired with isTraceEnabled, this makes TraceEnabled read-write; the same pairing holds for
     * LogEnabled, MetricEnabled, MessageBatchSize, DebugLevel, SampleRatio, ProducerType, the four
     * topics and the four buffer-full policies.
     */
    @Override
    public void setTraceEnabled(boolean traceEnabled) {
        config.setTraceEnabled(traceEnabled);
    }

    @Override
    public void setLogEnabled(boolean logEnabled) {
        config.setLogEnabled(logEnabled);
    }

    @Override
    public void setMetricEnabled(boolean metricEnabled) {
        config.setMetricEnabled(metricEnabled);
    }

    @Override
    public void setMessageBatchSize(int messageBatchSize) {
        config.setMessageBatchSize(messageBatchSize);
    }

    @Override
    public void setDebugLevel(String debugLevel) {
        config.setDebugLevel(debugLevel);
    }

    /**
     * The ratio arrives as text and is forwarded unparsed; no parsing or range check is done in
     * this class.
     */
    @Override
    public void setSampleRatio(String sampleRatio) {
        config.setSampleRatio(sampleRatio);
    }

    @Override
    public void setProducerType(String producerType) {
        config.setProducerType(producerType);
    }

    @Override
    public void setMsgTopic(String msgTopic) {
        config.setMsgTopic(msgTopic);
    }

    @Override
    public void setTraceTopic(String traceTopic) {
        config.setTraceTopic(traceTopic);
    }

    @Override
    public void setLogTopic(String logTopic) {
        config.setLogTopic(logTopic);
    }

    @Override
    public void setMetricTopic(String metricTopic) {
        config.setMetricTopic(metricTopic);
    }

    @Override
    public void setDefaultBufferFullPolicy(String defaultBufferFullPolicy) {
        config.setDefaultBufferFullPolicy(defaultBufferFullPolicy);
    }

    @Override
    public void setBufferFullPolicyOfTrace(String bufferFullPolicyOfTrace) {
        config.setBufferFullPolicyOfTrace(bufferFullPolicyOfTrace);
    }

    @Override
    public void setBufferFullPolicyOfLog(String bufferFullPolicyOfLog) {
        config.setBufferFullPolicyOfLog(bufferFullPolicyOfLog);
    }

    @Override
    public void setBufferFullPolicyOfMetric(String bufferFullPolicyOfMetric) {
        config.setBufferFullPolicyOfMetric(bufferFullPolicyOfMetric);
    }

    /**
     * Filter and service edits are not named as setters, so they surface as operations, and each
     * changes the shared Configuration directly with no check of the argument here.
     */
    @Override
    public void addFilter(String filter) {
        config.addFilter(filter);
    }

    @Override
    public void removeFilter(String filter) {
        config.removeFilter(filter);
    }

    @Override
    public void addServices(String group, List<String> serviceList) {
        // The caller's list object itself is forwarded; no copy is made in this class.
        config.addServices(group, serviceList);
    }

    @Override
    public void addService(String group, String service) {
        config.addService(group, service);
    }

    @Override
    public void removeServices(String group) {
        config.removeServices(group);
    }

    @Override
    public void removeService(String group, String service) {
        config.removeService(group, service);
    }
}
