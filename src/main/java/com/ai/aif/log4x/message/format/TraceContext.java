/*
 * Serializable, mutable bean of trace identifiers and routing fields, meant to travel between
 * services. Strings start as null, sampleFlag as 0 and active as false. Nothing is validated, so
 * callers set whichever fields they need. toString prints every field in declaration order.
 */
package com.ai.aif.log4x.message.format;

import java.io.Serializable;

/**
 * 调用链上下文, 在服务之间传递
 */
public class TraceContext implements Serializable {
    private static final long serialVersionUID = 1L;

    private String traceId;
    private String id;
    /**
     * A plain int with no range check; 0 until set.
     */
    private int sampleFlag;
    private String serialNo;
    private String serviceName;
    private String center;
    private String channel;
    private String region;
    private boolean active;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSampleFlag() {
        return sampleFlag;
    }

    public void setSampleFlag(int sampleFlag) {
        this.sampleFlag = sampleFlag;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public String toString() {
        // Nulls print as "null", so an empty context reads TraceContext[traceId=null, id=null,
        // sampleFlag=0, serialNo=null, serviceName=null, center=null, channel=null, region=null,
        // active=false].
        return "TraceContext[traceId=" + traceId + ", id=" + id + ", sampleFlag=" + sampleFlag
                + ", serialNo=" + serialNo + ", serviceName=" + serviceName + ", center=" + center
                + ", channel=" + channel + ", region=" + region + ", active=" + active + "]";
    }
}
