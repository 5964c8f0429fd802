/*
 * Walks through the library's public surface end to end. It reads the current configuration and
 * prints a few settings, then fills a trace and a sub-trace by hand and prints both as indented
 * JSON with Jackson. Finally it reads and writes the SampleRatio attribute of the monitor MBean
 * and prints the configuration's sample ratio again. The first Log4xManager call must come before
 * the JMX steps, because that call is what registers the MBean.
 */
import com.ai.aif.log4x.Log4xManager;
import com.ai.aif.log4x.config.Configuration;
import com.ai.aif.log4x.config.ConfigurationFactory;
import com.ai.aif.log4x.message.format.Trace;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import java.lang.management.ManagementFactory;

/**
 * 嵌入log4x的应用: 读取配置, 生成trace和子trace, 通过JMX修改采样率.
 */
public class Log4xExample {

    public static void main(String[] args) throws Exception {
        // Loading Log4xManager here runs its static block, which registers the TraceMonitor MBean
        // used further down.
        Configuration config = Log4xManager.config();
        System.out.println("configuration file: " + ConfigurationFactory.getInstance().getConfigFile());
        System.out.println("sysCode: " + config.getSysCode());
        System.out.println("sampleRatio: " + config.getSampleRatio());
        System.out.println("traceTopic: " + config.getTraceTopic());
        System.out.println("services of group order: " + config.getServices("order"));
        System.out.println("paramMaxLength: " + config.getParamMaxLength());

        Trace trace = new Trace();
        trace.setServiceName("order.create");
        trace.tickTime();
        trace.setUrl("/order/create");
        trace.setSql("insert into orders (id, amount) values (?, ?)");
        trace.setReqBody("{\"id\": 1001, \"amount\": 25.5, \"items\": [\"book\", \"pen\", \"paper\"]}");
        // The nanosecond difference is divided by 1,000,000 and truncated, so 2,700,000 ns gives 2
        // ms.
        trace.setElapsedTime((int) ((System.nanoTime() - trace.getStartNanoTime()) / 1000000));
        trace.setSuccess(true);
        Trace subTrace = trace.createSubTrace();
        subTrace.setServiceName("order.store");
        subTrace.tickTime();

        ObjectMapper mapper = new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT);
        System.out.println("trace: " + mapper.writeValueAsString(trace));
        System.out.println("sub-trace: " + mapper.writeValueAsString(subTrace));

        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName monitor = new ObjectName("com.ai.aif.log4x:type=TraceMonitor");
        // This is the object name Log4xManager registers under; if that registration failed, this
        // lookup throws InstanceNotFoundException.
        System.out.println("SampleRatio over JMX: " + server.getAttribute(monitor, "SampleRatio"));
        server.setAttribute(monitor, new Attribute("SampleRatio", "0.1"));
        System.out.println("after setting SampleRatio to \"0.1\" over JMX, Log4xManager.config().getSampleRatio(): "
                + Log4xManager.config().getSampleRatio());
    }
}
