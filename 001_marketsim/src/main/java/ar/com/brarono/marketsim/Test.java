/*
 * Runs a command-line load test of the native simulator. The first argument is the number of
 * users, 99 by default. The remaining arguments are joined into one command, "sd" by default. Each
 * user, named "test0", "test1" and so on, is set up on the main thread and then runs the command
 * on its own thread.
 */
package ar.com.brarono.marketsim;

public class Test
{

   public static void main(String[] args)
   {
      String userId = "test";
      // A non-numeric first argument makes parseInt throw before anything runs.
      int cantThreads = Integer.parseInt(args.length > 0 ? args[0] : "99");

      String command = "";
      for (int arg = 1; arg < args.length; arg++)
      {
         // Each part gets a trailing space, so args "3 show x" give three users and the command
         // "show x ".
         command += args[arg] + " ";
      }
      if (command.isEmpty())
      {
         command = "sd";
      }

      // Construction only triggers the static native-library loading.
      new InitalizerSmall();
      Marketsim ms = new Marketsim();

      for (int i = 0; i < cantThreads; i++)
      {
         System.out.println("[" + userId + i + "] setup");
         // Setup finishes before the user's thread starts, so the command always runs on a
         // configured instance.
         setupUserid(ms, userId + i);
         execNewThred(ms, userId + i, command);
      }
   }

   /**
    * Creates the native instance for the user, then sets its page size, per-user data and script
    * directories, and prompt option.
    */
   static void setupUserid(Marketsim ms, String userId)
   {
      ms.initInstance(userId);
      ms.sendCommand(userId, "set ITEMSXPAGE 4000000");
      ms.sendCommand(userId, "set PATH_DB c:\\home\\marketsim\\" + userId + "\\data\\");
      ms.sendCommand(userId, "set PATH_SC c:\\home\\marketsim\\" + userId + "\\scripts\\");
      ms.sendCommand(userId, "set prompt 6");
   }

   static void execNewThred(Marketsim ms, String userId, String command)
   {
      Runnable msRunnableCommand = new Runnable()
      {
         @Override
         public void run()
         {
            try
            {
               System.out.println("[" + userId + "] start");
               System.out.println("[" + userId + "] " + ms.sendCommand(userId, command));
               System.out.println("[" + userId + "] end");
            }
            catch (Exception e)
            {
               // Prints the cause's message when one exists, otherwise the exception's own
               // message.
               Throwable t = e.getCause() == null ? e : e.getCause();
               System.out.println("Error: " + t.getMessage());
            }
         }
      };
      new Thread(msRunnableCommand).start();

   }

}
