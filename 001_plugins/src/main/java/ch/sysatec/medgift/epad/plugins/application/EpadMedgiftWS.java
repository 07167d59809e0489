package ch.sysatec.medgift.epad.plugins.application;

import java.util.Collections;
import java.util.Map;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * Maps every JAX-RS resource of this application under the root path.
 */
@ApplicationPath("/")
public class EpadMedgiftWS extends Application {

    // An error status is answered as it is, without the server's error page as its body
    @Override
    public Map<String, Object> getProperties() {
        return Collections.singletonMap("jersey.config.server.response.setStatusOverSendError", true);
    }
}
