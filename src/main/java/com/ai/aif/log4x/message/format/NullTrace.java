/*
 * A Trace that records nothing: isNull() reports true, every attribute and data setter aimed at
 * the spec, rpc and ext maps is overridden to do nothing, and copy and createSubTrace hand back
 * this same instance. Jackson auto-detection of fields and getters is switched off, so only
 * members carrying an explicit @JsonProperty are written out.
 */
package com.ai.aif.log4x.message.format;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public final class NullTrace extends Trace implements Serializable {

    /**
     * The inherited Trace constructor runs first and assigns fresh UUIDs and the configured probe
     * type; the id is then blanked, the sample flag set to -1 and the trace marked old, so isOld()
     * is true from the start while the trace id keeps its generated UUID.
     */
    public NullTrace() {
        super.setMsgType("NullTrace");
        setId("");
        setSampleFlag(-1);
        growOld();
    }

    @Override
    @JsonProperty
    public String getMsgType() {
        return super.getMsgType();
    }

    @Override
    @JsonIgnore
    public boolean isNull() {
        return true;
    }

    public void setClientIp(String ip) {
    }

    public void setUrl(String url) {
    }

    public void setDsName(String dsName) {
    }

    public void setSql(String sql) {
    }

    public void setSqlParam(String... sqlParam) {
    }

    public void setProtocol(String protocol) {
    }

    public void setServerAddr(String serverAddr) {
    }

    public void setReqBody(String reqBody) {
    }

    public void setRespBody(String respBody) {
    }

    public void setRetCode(String retCode) {
    }

    public void setRetMsg(String retMsg) {
    }

    public void setReqBodySize(long size) {
    }

    public void setRespBodySize(long size) {
    }

    public void setOpCode(String opCode) {
    }

    public void setBizId(String bizId) {
    }

    public void setBizCode(String bizCode) {
    }

    @Override
    public void convertToSubTrace(TraceContext traceContext) {
    }

    @Override
    public void addData(String key, String value) {
    }

    @Override
    public void addData(String key, Object value) {
    }

    /**
     * Returning this means no new object is ever made, and any caller that changes the result
     * changes this same instance.
     */
    @Override
    public Trace copy() {
        return this;
    }

    @Override
    public Trace createSubTrace() {
        return copy();
    }
}
