package ar.com.brarono.marketsim;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@javax.ws.rs.ApplicationPath("/marketsim")
public class MarketsimApiApplication extends Application {

	
}
