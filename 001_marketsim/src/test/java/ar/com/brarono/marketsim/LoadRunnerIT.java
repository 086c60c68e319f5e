/*
 * Starts ar.com.brarono.marketsim.Test in a child JVM with the native library loaded through
 * -agentpath and the arguments 3 and help. It then checks that each of the three tagged threads
 * printed the command list.
 */
package ar.com.brarono.marketsim;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Job 3: the load runner with the engine stand-in loaded as an agent, as the README runs it. */
class LoadRunnerIT
{
   @Test
   void eachThreadPrintsTheEngineReply() throws Exception
   {
      // The library path is resolved against the working directory. Stderr is merged into the
      // output, so a failure message shows it.
      Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
              "-agentpath:" + Path.of("../stubs/native/target/libmarketsim.so").toAbsolutePath(),
              "-cp", "target/classes", "ar.com.brarono.marketsim.Test", "3", "help")
              .redirectErrorStream(true).start();
      String output = new String(process.getInputStream().readAllBytes());
      assertEquals(0, process.waitFor(), output);
      // Threads are tagged test0 to test2; their order in the output is not checked.
      for (int i = 0; i < 3; i++)
      {
         assertTrue(output.contains("[test" + i + "] Commands: set NAME VALUE"), output);
      }
   }
}
