/*
 * Sets /marketsim as the base path for the JAX-RS resources, such as /marketsim/api.
 */
package ar.com.brarono.marketsim;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("/marketsim")
public class MarketsimApiApplication extends Application {

	
}
