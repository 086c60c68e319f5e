/*
 * Holds one incoming command request as a serializable bean: the user name and the raw command
 * text. The command endpoint receives it as its JSON body and reads both values through the
 * getters.
 */
package ar.com.brarono.marketsim;

import java.io.Serializable;

public class CommandRequest implements Serializable
{
   private String userName;
   private String commandToProcess;
   public CommandRequest()
   {
   }

   public String getUserName()
   {
      return userName;
   }

   public void setUserName(String userName)
   {
      this.userName = userName;
   }

   public String getCommandToProcess()
   {
      return commandToProcess;
   }

   public void setCommandToProcess(String commandToProcess)
   {
      this.commandToProcess = commandToProcess;
   }
}
