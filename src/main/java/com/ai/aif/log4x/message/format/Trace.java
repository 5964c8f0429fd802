/*
 * Holds one trace span: identity and routing values live in an embedded TraceContext, while
 * timing, outcome, error details and three attribute maps live on the object itself. The
 * constructor gives each trace its own trace id and span id and takes the probe type from
 * Log4xManager configuration. A child span comes either from createSubTrace, which copies selected
 * fields and links this span's id as parent, or from convertToSubTrace, which takes identity from
 * an incoming TraceContext; both leave the result marked old. Jackson ignores fields and writes
 * public getters not marked @JsonIgnore, using the short names sn, pid, spec, rpc and ext.
 */
package com.ai.aif.log4x.message.format;

import com.ai.aif.log4x.Log4xManager;
import com.ai.aif.log4x.common.datetime.SysDate;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ai.aif.log4x.message.format.misc.Thrown;
import com.ai.aif.log4x.util.Strings;
import com.ai.aif.log4x.util.UUIDFactory;

import java.util.HashMap;
import java.util.Map;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
public class Trace extends Message {
    private static final long serialVersionUID = 1L;

    /**
     * Backs trace id, span id, sample flag, serial number, service name, center, channel, region
     * and the active flag; those properties' accessors read and write here, not on fields of this
     * class.
     */
    private TraceContext traceContext;

    private String probeType;
    private String parentId;
    private String caller;
    private String callType;
    private String serverType;

    private boolean mainService;
    private boolean crossService;

    private long startTime;
    private int elapsedTime;
    private boolean success;
    /**
     * Starts true so that isSuccess depends only on success until a business failure is recorded.
     */
    private boolean bizSuccess = true;
    /**
     * Set together with startTime by tickTime; only differences between nanoTime readings carry
     * meaning, not the value itself.
     */
    private long startNanoTime;
    private boolean ps;

    private Throwable throwable;
    private Thrown thrown;

    private Map<String, Object> specAttrMap = new HashMap<String, Object>();
    private Map<String, Object> rpcMap = new HashMap<String, Object>();
    private Map<String, Object> extMap = new HashMap<String, Object>();

    /**
     * True until growOld runs; a freshly built Trace is new, while copies, sub-traces, converted
     * traces and NullTrace are old.
     */
    private boolean newFlag = true;

    public Trace() {
        traceContext = new TraceContext();
        super.setMsgType("Trace");
        setTraceId(UUIDFactory.createUUID());
        setId(UUIDFactory.createUUID());
        // When configuration has no probe type, the field stays null.
        if (Log4xManager.config().getProbeType() != null) {
            this.setProbeType(Log4xManager.config().getProbeType());
        }

        // 判断当前容器是否是在docker中
        String containerId = System.getProperty("docker.container.id");
        // Only a non-blank property adds the containerId entry to the ext map.
        if (Strings.isNotBlank(containerId)) {
            this.extMap.put("containerId", containerId);
        }
    }

    @JsonIgnore
    public String getProbeType() {
        return probeType;
    }

    public void setProbeType(String probeType) {
        this.probeType = probeType;
    }

    @JsonProperty
    public String getTraceId() {
        return traceContext.getTraceId();
    }

    public void setTraceId(String traceId) {
        traceContext.setTraceId(traceId);
    }

    @JsonProperty
    public String getId() {
        return traceContext.getId();
    }

    public void setId(String id) {
        traceContext.setId(id);
    }

    @JsonIgnore
    public int getSampleFlag() {
        return traceContext.getSampleFlag();
    }

    public void setSampleFlag(int sampleFlag) {
        traceContext.setSampleFlag(sampleFlag);
    }

    @JsonProperty("sn")
    public String getSerialNo() {
        return traceContext.getSerialNo();
    }

    public void setSerialNo(String serialNo) {
        traceContext.setSerialNo(serialNo);
    }

    public String getServiceName() {
        return traceContext.getServiceName();
    }

    public void setServiceName(String serviceName) {
        traceContext.setServiceName(serviceName);
    }

    public String getCenter() {
        return traceContext.getCenter();
    }

    public void setCenter(String center) {
        traceContext.setCenter(center);
    }

    public String getChannel() {
        return traceContext.getChannel();
    }

    public void setChannel(String channel) {
        traceContext.setChannel(channel);
    }

    public String getRegion() {
        return traceContext.getRegion();
    }

    public void setRegion(String region) {
        traceContext.setRegion(region);
    }

    @JsonIgnore
    public TraceContext getTraceContext() {
        return traceContext;
    }

    @JsonIgnore
    public String getTraceContextString() {
        return traceContext.toString();
    }

    /**
     * Copies values out of the given context into this trace's own TraceContext instead of sharing
     * it; a null argument changes nothing. The given context's service name becomes this trace's
     * caller, while this trace's own service name is left as it was.
     */
    public void setTraceContext(TraceContext traceContext) {
        if (traceContext != null) {
            this.traceContext.setActive(traceContext.isActive());
            setTraceId(traceContext.getTraceId());
            setId(traceContext.getId());
            setSampleFlag(traceContext.getSampleFlag());
            setSerialNo(traceContext.getSerialNo());
            setCaller(traceContext.getServiceName());
            setCenter(traceContext.getCenter());
            setChannel(traceContext.getChannel());
            setRegion(traceContext.getRegion());
        }
    }

    @JsonProperty("pid")
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    @JsonIgnore
    public boolean isMainService() {
        return mainService;
    }

    public void setMainService(boolean mainService) {
        this.mainService = mainService;
    }

    @JsonIgnore
    public boolean isCrossService() {
        return crossService;
    }

    public void setCrossService(boolean crossService) {
        this.crossService = crossService;
    }

    public boolean isPs() {
        return ps;
    }

    public void setPs(boolean ps) {
        this.ps = ps;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Reports success only when both flags hold; success true with bizSuccess false yields false.
     */
    public boolean isSuccess() {
        return success && bizSuccess;
    }

    @JsonIgnore
    public boolean isBizSuccess() {
        return bizSuccess;
    }

    public void setBizSuccess(boolean bizSuccess) {
        this.bizSuccess = bizSuccess;
    }

    public Thrown getThrown() {
        return thrown;
    }

    /**
     * The Thrown wrapper is built only for a non-null throwable, and only it is serialised, since
     * getThrowable is ignored by Jackson.
     */
    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
        if (throwable != null) {
            this.thrown = new Thrown(throwable);
        }
    }

    @JsonIgnore
    public Throwable getThrowable() {
        return throwable;
    }

    @JsonProperty("spec")
    public Map<String, Object> getSpecAttrMap() {
        return specAttrMap;
    }

    @JsonProperty("rpc")
    public Map<String, Object> getRpcMap() {
        return rpcMap;
    }

    @JsonProperty("ext")
    public Map<String, Object> getExtMap() {
        return extMap;
    }

    ////////////////////////////////////////////// specAttr //////////////////////////////////////////////

    public void setClientIp(String ip) {
        this.specAttrMap.put("clientIp", ip);
    }

    public void setUrl(String url) {
        this.specAttrMap.put("url", url);
    }

    public void setDsName(String dsName) {
        this.specAttrMap.put("dsName", dsName);
    }

    public void setSql(String sql) {
        this.specAttrMap.put("sql", sql);
    }

    /**
     * String.valueOf turns a missing entry into the text null rather than returning null.
     */
    @JsonIgnore
    public String getSql() {
        return String.valueOf(this.specAttrMap.get("sql"));
    }

    /**
     * The whole varargs array is stored as one map value.
     */
    public void setSqlParam(String... sqlParam) {
        this.specAttrMap.put("sqlParam", sqlParam);
    }

    ////////////////////////////////////////////// rpcAttr //////////////////////////////////////////////

    public void setProtocol(String protocol) {
        this.rpcMap.put("protocol", protocol);
    }

    public void setServerAddr(String serverAddr) {
        this.rpcMap.put("serverAddr", serverAddr);
    }

    /**
     * Request and response bodies and retMsg go through cutParamLength before storage; protocol,
     * address, return code and sizes are stored unchanged.
     */
    public void setReqBody(String reqBody) {
        this.rpcMap.put("reqBody", cutParamLength(reqBody));
    }

    public void setRespBody(String respBody) {
        this.rpcMap.put("respBody", cutParamLength(respBody));
    }

    public void setRetCode(String retCode) {
        this.rpcMap.put("retCode", retCode);
    }

    public void setRetMsg(String retMsg) {
        this.rpcMap.put("retMsg", cutParamLength(retMsg));
    }

    public void setReqBodySize(long size) {
        this.rpcMap.put("reqBodySize", size);
    }

    public void setRespBodySize(long size) {
        this.rpcMap.put("respBodySize", size);
    }

    ////////////////////////////////////////////// extAttr //////////////////////////////////////////////

    public void setOpCode(String opCode) {
        this.extMap.put("opCode", opCode);
    }

    public void setBizId(String bizId) {
        this.extMap.put("bizId", bizId);
    }

    public void setBizCode(String bizCode) {
        this.extMap.put("bizCode", bizCode);
    }

    public void addData(String key, String value) {
        if (Strings.isNotBlank(key)) {
            this.extMap.put(key, cutParamLength(value));
        }
    }

    /**
     * String values are cut as in the String overload; any other object, null included, is stored
     * as is. A blank key stores nothing.
     */
    public void addData(String key, Object value) {
        if (Strings.isNotBlank(key)) {
            if (value instanceof String) {
                this.extMap.put(key, cutParamLength((String) value));
            } else {
                this.extMap.put(key, value);
            }
        }
    }

    /**
     * Returns defaultValue for a blank key or an absent or null entry, otherwise the entry's text
     * form, e.g. a stored Long 42 comes back as "42".
     */
    @JsonIgnore
    public String getData(String key, String defaultValue) {
        if (Strings.isNotBlank(key)) {
            Object obj = this.extMap.get(key);
            return obj != null ? String.valueOf(obj) : defaultValue;
        } else {
            return defaultValue;
        }
    }

    /**
     * Takes both clock readings at the same point: wall-clock time from SysDate for startTime and
     * System.nanoTime for startNanoTime.
     */
    public void tickTime() {
        startTime = SysDate.currentTime();
        startNanoTime = System.nanoTime();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @JsonIgnore
    public long getStartNanoTime() {
        return startNanoTime;
    }

    public void growOld() {
        newFlag = false;
    }

    @JsonIgnore
    public boolean isNew() {
        return newFlag;
    }

    @JsonIgnore
    public boolean isOld() {
        return !isNew();
    }

    /**
     * False for every ordinary trace; NullTrace overrides it to return true.
     */
    @JsonIgnore
    public boolean isNull() {
        return false;
    }

    /**
     * Unlike setTraceContext, the incoming context's id becomes this trace's parent id while this
     * trace keeps its own span id; the caller is again the incoming service name, and the trace is
     * then marked old. A null context leaves even the new flag untouched.
     */
    public void convertToSubTrace(TraceContext traceContext) {
        if (traceContext != null) {

            this.traceContext.setActive(traceContext.isActive());

            setTraceId(traceContext.getTraceId());
            setParentId(traceContext.getId());
            setSampleFlag(traceContext.getSampleFlag());
            setSerialNo(traceContext.getSerialNo());
            setCaller(traceContext.getServiceName());
            setCenter(traceContext.getCenter());
            setChannel(traceContext.getChannel());
            setRegion(traceContext.getRegion());

            growOld();
        }
    }

    @Deprecated
    public void transToSubTrace(String traceContext) {
    }

    /**
     * The new Trace's constructor draws fresh UUIDs, which setTraceContext then overwrites, so the
     * copy shares this trace's trace id and id; the service name is not among the copied context
     * values. From the maps only opCode, bizCode, bizId and dsName carry over, while times,
     * outcome and error stay at the new object's defaults.
     */
    public Trace copy() {
        Trace cloneTrace = new Trace();

        cloneTrace.setTraceContext(this.getTraceContext());
        cloneTrace.setProbeType(this.getProbeType());
        cloneTrace.setParentId(this.getParentId());
        cloneTrace.setCaller(this.getCaller());
        cloneTrace.setCallType(this.getCallType());
        cloneTrace.setServerType(this.getServerType());
        cloneTrace.setSysCode(this.getSysCode());
        cloneTrace.setMainService(this.isMainService());
        cloneTrace.setCrossService(this.isCrossService());
        cloneTrace.growOld();

        if (this.extMap.get("opCode") != null) {
            cloneTrace.setOpCode((String) this.extMap.get("opCode"));
        }
        if (this.extMap.get("bizCode") != null) {
            cloneTrace.setBizCode((String) this.extMap.get("bizCode"));
        }
        if (this.extMap.get("bizId") != null) {
            cloneTrace.setBizId((String) this.extMap.get("bizId"));
        }
        if (this.specAttrMap.get("dsName") != null) {
            cloneTrace.setDsName((String) this.specAttrMap.get("dsName"));
        }

        return cloneTrace;
    }

    /**
     * Starts from copy, so the trace id is shared, then sets a fresh UUID as id, this trace's id
     * as parent id and its service name as caller. Example: a parent with id A and service S
     * yields a child with parent id A, a new id and caller S.
     */
    public Trace createSubTrace() {
        Trace subTrace = copy();
        subTrace.setParentId(this.getId());
        subTrace.setId(UUIDFactory.createUUID());
        subTrace.setCaller(this.getServiceName());
        return subTrace;
    }

    /**
     * Cuts only non-blank text longer than the configured maximum, keeping maximum minus three
     * characters and appending three dots, so the result is exactly the maximum long. With a
     * maximum of 100, a 150-character body becomes its first 97 characters plus "...", while a
     * 100-character body is kept whole.
     */
    private String cutParamLength(String param) {
        if (Strings.isNotBlank(param) && Log4xManager.config().getParamMaxLength() < param.length()) {
            return param.substring(0, Log4xManager.config().getParamMaxLength() - 3) + "...";
        }
        return param;
    }
}
