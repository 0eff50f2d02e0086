package com.ixbenor.pricing;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import com.ixbenor.pricing.stubs.StandIns;

/**
 * The whole program as it joins itself (H2 in memory through the HANA stand-in driver), with the stand-in servers
 * started in-process on free ports and the destinations pointed at them. Every test class extends it, so they share
 * one started program.
 */
@SpringBootTest(classes = PricingApplication.class)
public abstract class PricingTestBase {

    protected static final StandIns STAND_INS = startStandIns();

    private static StandIns startStandIns() {
        try {
            return StandIns.start(0, 0, 0, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @DynamicPropertySource
    static void destinations(DynamicPropertyRegistry registry) {
        registry.add("destination.bpmworkflowruntimejava.URL", () -> "http://localhost:" + STAND_INS.workflow.getPort());
        registry.add("destination.authorizationsjava.URL", () -> "http://localhost:" + STAND_INS.authorization.getPort() + "/");
        registry.add("destination.authorizationsjava.tokenServiceURL", () -> "http://localhost:"
                + STAND_INS.authorization.getPort() + "/oauth/token?grant_type=client_credentials");
        registry.add("destination.businessrules.URL", () -> "http://localhost:" + STAND_INS.rules.getPort());
        registry.add("destination.mail.port", () -> String.valueOf(STAND_INS.mail.getPort()));
    }
}
