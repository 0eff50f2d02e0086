/*
 * Spring builds the component and stores its Environment in a static field. The static
 * getDestination then reads settings without an injected bean, but only after that construction
 * has happened.
 */
package com.ixbenor.pricing.userprofile.helpers;

import java.util.Map;

import javax.naming.NamingException;

import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * Reads the connection settings of an external service (a destination) from the settings
 * destination.&lt;name&gt;.&lt;Key&gt; of the running program.
 */
@Component
public class DestinationReaderUtil {

    private static Environment environment;

    public DestinationReaderUtil(Environment environment) {
        DestinationReaderUtil.environment = environment;
    }

    /**
     * Binds every key below destination.<name> into a map, e.g. host, port and from for "mail".
     * Throws NamingException when there is none.
     */
    public static Map<String, String> getDestination(String name) throws NamingException {
        return Binder.get(environment).bind("destination." + name, Bindable.mapOf(String.class, String.class))
                .orElseThrow(() -> new NamingException("No destination " + name));
    }
}
