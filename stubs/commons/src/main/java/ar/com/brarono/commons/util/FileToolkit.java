/*
 * Stand-in for the maker's commons library (ar.com.brarono.commons), which is served nowhere:
 * only the members that marketsim calls.
 */
package ar.com.brarono.commons.util;

import java.io.File;

public class FileToolkit
{
   private static String osName()
   {
      return System.getProperty("os.name", "").toLowerCase();
   }

   public static boolean isWindowsOS()
   {
      return osName().startsWith("windows");
   }

   public static boolean isLinuxOS()
   {
      return osName().startsWith("linux");
   }

   /** Appends the path to java.library.path. */
   public static void addLibraryPath(String path)
   {
      String current = System.getProperty("java.library.path");
      System.setProperty("java.library.path", StringUtil.isEmpty(current) ? path : current + File.pathSeparator + path);
   }
}
