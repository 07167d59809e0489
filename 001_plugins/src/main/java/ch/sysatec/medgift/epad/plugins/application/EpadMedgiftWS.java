package ch.sysatec.medgift.epad.plugins.application;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * Maps every JAX-RS resource of this application under the root path.
 */
@ApplicationPath("/")
public class EpadMedgiftWS extends Application {

}
