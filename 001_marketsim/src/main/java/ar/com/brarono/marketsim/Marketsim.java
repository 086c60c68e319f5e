/*
 * Declares the Java entry points implemented in the native library, which must be loaded before
 * any call.
 */
package ar.com.brarono.marketsim;

public class Marketsim
{

   public native String initInstance(String userId);

   public native String sendCommand(String userId, String command);

   public native String prompt(String command);

}
