/*
 * Tests the Trace message: which map each setter fills, truncation of long bodies, and linking a
 * child through createSubTrace or a propagated context. It also covers the no-op NullTrace and the
 * JSON field names Jackson writes for each type. longText supplies a 1500-character body so that
 * it exceeds the truncation limit.
 */
package com.ai.aif.log4x.message.format;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class TraceTest {

    private static String longText() {
        char[] text = new char[1500];
        Arrays.fill(text, 'x');
        return new String(text);
    }

    @Test
    void traceRecordsAttributesAndPropagatesItsContext() {
        Trace trace = new Trace();
        trace.setServiceName("order.create");
        trace.setUrl("/order");
        trace.setReqBody(longText());
        trace.addData("bizKey", "42");
        // url lands in the special-attribute map, while reqBody goes to the RPC map.
        assertEquals("/order", trace.getSpecAttrMap().get("url"));
        String reqBody = (String) trace.getRpcMap().get("reqBody");
        // The 1500-character body is cut to a total length of 1000, so 997 x's remain before the
        // trailing "...".
        assertEquals(1000, reqBody.length());
        assertTrue(reqBody.endsWith("xx..."));
        assertEquals("42", trace.getData("bizKey", null));

        // A sub-trace keeps the trace ID and takes the parent's id as its parentId. It gets a new
        // id of its own, takes the parent's service name as caller and is marked old.
        Trace sub = trace.createSubTrace();
        assertEquals(trace.getTraceId(), sub.getTraceId());
        assertEquals(trace.getId(), sub.getParentId());
        assertNotEquals(trace.getId(), sub.getId());
        assertEquals("order.create", sub.getCaller());
        assertTrue(sub.isOld());

        Trace remote = new Trace();
        // convertToSubTrace links a new Trace to a context received from elsewhere, with the same
        // trace ID and parent links as createSubTrace.
        remote.convertToSubTrace(trace.getTraceContext());
        assertEquals(trace.getTraceId(), remote.getTraceId());
        assertEquals(trace.getId(), remote.getParentId());
        assertTrue(trace.getTraceContextString().contains(trace.getId()));
    }

    @Test
    void nullTraceIgnoresWrites() {
        Trace trace = new NullTrace();
        trace.setUrl("/order");
        trace.setReqBody("body");
        trace.addData("bizKey", "42");
        trace.addData("count", 1);
        assertTrue(trace.getSpecAttrMap().isEmpty());
        assertTrue(trace.getRpcMap().isEmpty());
        assertNull(trace.getData("bizKey", null));
        // NullTrace returns itself instead of creating a new sub-trace.
        assertSame(trace, trace.createSubTrace());
    }

    @Test
    void traceAndNullTraceAsJson() {
        ObjectMapper mapper = new ObjectMapper();
        Trace trace = new Trace();
        trace.setSerialNo("sn-1");
        trace.setParentId("p-1");
        trace.setUrl("/order");
        trace.setProtocol("http");
        trace.setOpCode("create");
        trace.setThrowable(new IllegalStateException("boom"));
        // Jackson writes short names: sn, pid, and nested spec, rpc and ext maps. The throwable
        // becomes a thrown object holding the class name, the message and the stack trace as text.
        JsonNode json = mapper.valueToTree(trace);
        assertEquals("Trace", json.get("msgType").asText());
        assertEquals("sn-1", json.get("sn").asText());
        assertEquals("p-1", json.get("pid").asText());
        assertEquals("/order", json.get("spec").get("url").asText());
        assertEquals("http", json.get("rpc").get("protocol").asText());
        assertEquals("create", json.get("ext").get("opCode").asText());
        assertEquals("java.lang.IllegalStateException", json.get("thrown").get("className").asText());
        assertEquals("boom", json.get("thrown").get("message").asText());
        assertTrue(json.get("thrown").get("stackTrace").asText().contains("TraceTest"));
        assertFalse(json.has("throwable") || json.has("traceContext"));

        JsonNode nullJson = mapper.valueToTree(new NullTrace());
        assertEquals("NullTrace", nullJson.get("msgType").asText());
        // A NullTrace still writes its fields, with an empty id, but leaves out success and
        // thrown.
        assertEquals("", nullJson.get("id").asText());
        assertTrue(nullJson.has("traceId") && nullJson.has("sn") && nullJson.has("ext"));
        assertFalse(nullJson.has("success") || nullJson.has("thrown"));
    }
}
