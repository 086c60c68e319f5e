/*
 * Serves POST /marketsim/api/processCommand/{commandToProcess}. Marketsim is created first to
 * force native library loading, then the path segment goes to the native processCmd, whose text is
 * wrapped in an ApiResponseMessage and returned as JSON.
 */
package ar.com.brarono.marketsim.commandprocessor;

import ar.com.brarono.commons.rest.log.ServerFileLogged;
import ar.com.brarono.marketsim.ApiResponseMessage;
import ar.com.brarono.marketsim.CmdProcessor;
import ar.com.brarono.marketsim.Marketsim;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

@Path("/api")
public class CommandProcessorApiEndpoint {

	@POST
	@ServerFileLogged
	@Path("/processCommand/{commandToProcess}")
	@Produces({"application/json; charset=utf-8"})
	public Response processCommand(@PathParam("commandToProcess") String commandToProcess) {
		// Instantiating Marketsim runs its static initializer, which loads the native libraries
		new Marketsim();
		
        CmdProcessor cmdProcessor= new CmdProcessor ();	
		// A new CmdProcessor is made per request; its reply string becomes the message's second
		// argument.
		return Response.ok().entity(new ApiResponseMessage(4, cmdProcessor.processCmd(commandToProcess) ))
			.build();
	}
}
