/*
 * Integration test that posts JSON commands to the deployed processCommand endpoint and checks the
 * code, message and widget fields in each reply. It logs in first, then sends the other commands
 * as the same user.
 */
package ar.com.brarono.marketsim;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Job 1 against the deployed 001_marketsim.war. */
class CommandProcessorIT
{
   /**
    * The JSON body is built by concatenation, so userName and command must not contain quotes or
    * backslashes. Every space is removed from the reply, so "User ana logged successfully" is
    * matched as "Useranaloggedsuccessfully".
    */
   static String processCommand(String userName, String command) throws Exception
   {
      HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:8080/001_marketsim/api/processCommand"))
              .header("Content-Type", "application/json")
              .POST(HttpRequest.BodyPublishers.ofString("{\"userName\":\"" + userName + "\",\"commandToProcess\":\"" + command + "\"}"))
              .build();
      HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
      assertEquals(200, response.statusCode(), response.body());
      return response.body().replace(" ", "");
   }

   @Test
   void loginThenEngineCommands() throws Exception
   {
      // Runs before the other commands, which are all sent as "ana".
      assertTrue(processCommand("ana", "login ana").contains("\"code\":4,\"message\":\"Useranaloggedsuccessfully\""));
      String help = processCommand("ana", "help");
      assertTrue(help.contains("\"code\":4") && help.contains("CTTRADERPOSITION") && help.contains("\"widget\":true"), help);
      assertTrue(processCommand("ana", "set PATH_DB other").contains("\"message\":\"PATH_DB=other\""));
      // An unknown command answers code 2; an empty one answers code 1 with "Command empty".
      assertTrue(processCommand("ana", "nosuchcommand").contains("\"code\":2"));
      assertTrue(processCommand("ana", "").contains("\"code\":1,\"message\":\"Commandempty\""));
   }
}
