/*
 * Registers the JAX-RS application, serving its resources under the /api path.
 */
package ar.com.brarono.marketsim;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("/api")
public class MarketsimApiApplication extends Application
{
}
