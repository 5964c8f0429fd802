/*
 * Unit tests for DefaultConfiguration: buffer-full policies with fallback, tolerant parsing of the
 * sample ratio text, and the editable filter list and service groups.
 */
package com.ai.aif.log4x.config;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.*;

class DefaultConfigurationTest {

    private final Configuration config = new DefaultConfiguration();

    @Test
    void defaultBufferFullPolicyFallsBackToTheGlobalOne() {
        // Trace has no policy of its own, so it takes the default BLOCK. Setting the log policy to
        // the word DEFAULT later makes it fall back to BLOCK as well.
        config.setDefaultBufferFullPolicy("BLOCK");
        config.setBufferFullPolicyOfLog("DISCARD");
        assertEquals("BLOCK", config.getBufferFullPolicyOfTrace());
        assertEquals("DISCARD", config.getBufferFullPolicyOfLog());
        config.setBufferFullPolicyOfLog("DEFAULT");
        assertEquals("BLOCK", config.getBufferFullPolicyOfLog());
    }

    @Test
    void sampleRatioTextThatIsNotANumberKeepsTheRatio() {
        config.setSampleRatio("0.25");
        // Non-numeric text and null are both ignored, so the ratio of 0.25 survives.
        config.setSampleRatio("half");
        config.setSampleRatio(null);
        assertEquals(0.25f, config.getSampleRatio());
    }

    @Test
    void filtersAndServiceGroupsChange() {
        config.addFilter("/health");
        config.addFilter("/metrics");
        config.removeFilter("/health");
        assertEquals(Collections.singletonList("/metrics"), config.getFilters());

        config.addServices("order", Arrays.asList("create", "cancel"));
        config.addService("order", "pay");
        config.removeService("order", "cancel");
        // Removing from an unknown group does nothing and throws nothing.
        config.removeService("unknown", "cancel");
        assertEquals(Arrays.asList("create", "pay"), config.getServices("order"));
        config.removeServices("order");
        assertTrue(config.getServices("order").isEmpty());
    }
}
