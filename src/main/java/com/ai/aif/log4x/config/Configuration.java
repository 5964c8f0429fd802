/*
 * Defines the full set of log4x settings as one Serializable contract. It covers switches for
 * trace, log and metric output, buffer and batch sizes, broker and topic settings, file output,
 * time sync, metric gathering, filters, grouped service lists and Kerberos details. Readers use
 * the getters. Only a subset can be changed afterwards, through the setters and the add/remove
 * methods for filters and services. Any implementation must keep its state serializable to be
 * written out.
 */
package com.ai.aif.log4x.config;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * log4x 配置接口.
 * 具体文件配置实现类通过{@link ConfigurationFactory}产生.
 */
public interface Configuration extends Serializable {

    //--------------------enabled开关--------------------
    /**
     * trace是否开启
     *
     * @return
     */
    boolean isTraceEnabled();

    /**
     * log是否开启
     *
     * @return
     */
    boolean isLogEnabled();

    /**
     * JvmMetric是否开启
     *
     * @return
     */
    boolean isMetricEnabled();

    //--------------------开关下相关参数--------------------

    /**
     * 是否开启调试模式
     *
     * @return
     */
    boolean isDebugEnabled();

    /**
     * Log4x内部日志级别
     * @return
     */
    String getDebugLevel();

    /**
     * Log4x自监控是否开启
     *
     * @return
     */
    boolean isSelfMonitorEnabled();

    /**
     * Log4x内部日志自动输出时间间隔（毫秒）
     *
     * @return
     */
    int getMonitorLogIntervalMs();

    /**
     * 本地缓存大小
     *
     * @return
     */
    int getLocalBufferSize();

    /**
     * trace采样率
     *
     * @return
     */
    float getSampleRatio();

    /**
     * 是否是整个调用链入口
     *
     * @return
     */
    boolean isEntrance();

    /**
     * 采样算法
     *
     * @return
     */
    String getProbeType();

    /**
     * MQ类型
     *
     * @return
     */
    String getProducerType();

    /**
     * API类型
     *
     * @return
     */
    String getProducerApi();

    /**
     * batch发送消息的数量
     *
     * @return
     */
    int getMessageBatchSize();

    /**
     * MQ实例参数
     * @return
     */
    Map<String, Properties> getMessageBrokerMap();

    /**
     * 获取自定义类别的消息配置
     * @return
     */
    List<CustomMessage> getCustomMessageConf();

    /**
     * 消息主题
     *
     * @return
     */
    String getMsgTopic();

    /**
     * trace消息主题
     *
     * @return
     */
    String getTraceTopic();

    /**
     * The log and metric topics sit beside getTraceTopic and getMsgTopic. Each has its own setter
     * below, so topics can be replaced after loading.
     */
    String getLogTopic();

    String getMetricTopic();

    /**
     * These are the file output settings. Sizes and the history count are plain ints, so this
     * interface cannot express "unset" apart from whatever number an implementation returns.
     */
    String getDataDir();

    boolean isBufferedIO();

    int getBufferSize();

    boolean isRollingPolicy();

    int getMaxHistory();

    String getFileNamePattern();

    /**
     * The time sync switch and NTP server are read-only here; there are no matching setters.
     */
    boolean isTimeSyncEnabled();

    String getNtpServer();

    /**
     * 系统编号(默认配置)
     *
     * @return
     */
    String getSysCode();

    /**
     * 渠道编号(默认配置)
     *
     * @return
     */
    String getChannel();

    /**
     * Map参数最大长度
     *
     * @return
     */
    int getParamMaxLength();

    //--------------------默认FullPolicy-------------------
    String getDefaultBufferFullPolicy();

    /**
     * 如果值为 **DEFAULT** 则返回全局值。
     *
     * @return
     */
    String getBufferFullPolicyOfTrace();

    /**
     * 如果值为 **DEFAULT** 则返回全局值。
     *
     * @return
     */
    String getBufferFullPolicyOfLog();

    /**
     * 如果值为 **DEFAULT** 则返回全局值。
     *
     * @return
     */
    String getBufferFullPolicyOfMetric();

    //--------------------Metric--------------------
    /**
     * 指标的收集时间间隔
     *
     * @return
     */
    int getTimeInterval();

    /**
     * These are the metric gathering switches plus a String-to-String thread category map. Only
     * getters exist for them, so they keep their loaded values.
     */
    boolean isThreadGatheringEnabled();

    boolean isDataSourceGatheringEnabled();

    boolean isSqlParamCollectEnabled();

    Map<String, String> getThreadGatheringCategory();

    //-----------------------------------------------

    /**
     * 获取过滤器配置
     * @return
     */
    List<String> getFilters();

    /**
     * 获取微服务配置
     *
     * @param group 服务分组
     * @return
     */
    List<String> getServices(String group);

    /**
     * 获取安全认证
     *
     * @return true: 启用，false：不启用
     */
    boolean useSecurityAuth();

    /**
     * principal用户证书
     *
     * @return
     */
    String userKeytabFile();

    /**
     * 用户Principal
     *
     * @return
     */
    String userPrincipal();

    /**
     * 安全配置文件路径
     *
     * @return
     */
    String securityFileDir();

    /**
     * Kerberos的krb5配置文件
     *
     * @return
     */
    String krbConfFile();

    //--------------------setter--------------------
    void setTraceEnabled(boolean traceEnabled);

    void setLogEnabled(boolean logEnabled);

    void setMetricEnabled(boolean metricEnabled);

    void setMessageBatchSize(int messageBatchSize);

    void setDebugLevel(String debugLevel);

    /**
     * Takes the sample ratio as a String although getSampleRatio returns a float. An
     * implementation must therefore parse the text and decide what happens on malformed input.
     */
    void setSampleRatio(String sampleRatio);

    void setEntrance(boolean entrance);

    void setProducerType(String producerType);

    void setMsgTopic(String msgTopic);

    void setTraceTopic(String traceTopic);

    void setLogTopic(String logTopic);

    void setMetricTopic(String metricTopic);

    void setDefaultBufferFullPolicy(String bufferFullPolicyDefault);

    void setBufferFullPolicyOfTrace(String bufferFullPolicyOfTrace);

    void setBufferFullPolicyOfLog(String bufferFullPolicyOfLog);

    void setBufferFullPolicyOfMetric(String bufferFullPolicyOfMetric);

    void setDebugEnabled(boolean debugEnabled);

    /**
     * Filters form a list that changes one entry at a time. Services are lists keyed by group:
     * they can be replaced or extended per group, and removed either as a whole group or as a
     * single value.
     */
    void addFilter(String filter);

    void removeFilter(String filter);

    void addServices(String key, List<String> values);

    void addService(String key, String value);

    void removeServices(String key);

    void removeService(String key, String value);
}
