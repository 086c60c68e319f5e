/*
 * Handles POST /processCommand by running one text command against the native simulator and
 * wrapping the outcome in an ApiResponseMessage. The first word is the command name. An empty name
 * is rejected. "login" creates and configures a native instance for the user given as the second
 * word. Any other command goes unchanged to that user's instance, identified by the request's
 * userName field. The numeric result codes are 1, 2 and 4.
 */
package ar.com.brarono.marketsim.commandprocessor;

import ar.com.brarono.commons.rest.log.ServerFileLogged;
import ar.com.brarono.commons.util.StringUtil;
import ar.com.brarono.marketsim.ApiResponseMessage;
import ar.com.brarono.marketsim.CommandRequest;
import ar.com.brarono.marketsim.InitalizerSmall;
import ar.com.brarono.marketsim.Marketsim;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/")
public class CommandProcessorApiEndpoint
{
   /**
    * Command names whose responses are flagged as widgets.
    */
   final List<String> widgetCommands = List.of("help");

   @POST
   @ServerFileLogged
   @Path("/processCommand")
   @Produces(MediaType.APPLICATION_JSON + "; charset=utf-8")
   @Consumes(MediaType.APPLICATION_JSON + "; charset=utf-8")
   public Response processCommand(CommandRequest commandRequest)
   {
      // Only the first construction in the JVM loads the native libraries; later requests just
      // create objects.
      new InitalizerSmall();
      Marketsim ms = new Marketsim();
      // The first part is the command name. For login, a second part, when present, is the user
      // id.
      String[] commandParts = StringUtil.split(commandRequest.getCommandToProcess(), ' ', 1);
      String commandName = StringUtil.nonNull(commandParts[0]);
      ApiResponseMessage apiResponseMessage;
      if (StringUtil.isEmpty(commandName))
      {
         apiResponseMessage = new ApiResponseMessage(1, "Command empty", false);
      }
      else if (commandName.equals("login"))
      {
         // This user id comes from the command text and is not stored. Later requests must send it
         // again in userName.
         String userId   = (commandParts.length > 1) ? commandParts[1] : null;
         if (StringUtil.isEmpty(userId))
         {
            apiResponseMessage = new ApiResponseMessage(1, "Command login requires user argument", false);
         }
         else
         {
            // Sets up the user's native instance with relative data, script and log directories
            // before reporting success.
            ms.initInstance(userId);
            ms.sendCommand(userId, "set ITEMSXPAGE 4000000");
            ms.sendCommand(userId, "set PATH_DB data");
            ms.sendCommand(userId, "set PATH_SC scripts");
            ms.sendCommand(userId, "set PATH_LG log");
            ms.sendCommand(userId, "set prompt 6");
            // determineIfWidget("login") is false, so login replies never carry the widget flag.
            apiResponseMessage = new ApiResponseMessage(4, "User " + userId + " logged successfully", determineIfWidget(commandName));
         }
      }
      else
      {
         String sendCommandResult;
         try
         {
            sendCommandResult = ms.sendCommand(commandRequest.getUserName(), commandRequest.getCommandToProcess());
         }
         catch (Exception e)
         {
            // A thrown exception returns HTTP 500 with code 1. Every other case returns HTTP 200,
            // with the outcome only in the message code.
            return Response.serverError().entity(new ApiResponseMessage(1, e.getMessage(), false)).build();
         }
         // A null native result is reported as code 2, echoing the full command text.
         if (sendCommandResult == null)
         {
            apiResponseMessage = new ApiResponseMessage(2, "Invalid command: " + commandRequest.getCommandToProcess(), determineIfWidget(commandName));
         }
         else
         {
            apiResponseMessage = new ApiResponseMessage(4, sendCommandResult, determineIfWidget(commandName));
         }
      }
      return Response.ok().entity(apiResponseMessage).build();
   }

   private boolean determineIfWidget(String commandName)
   {
      // Case-sensitive match: "help" is flagged and "HELP" is not.
      return commandName != null && widgetCommands.contains(commandName);
   }

}
