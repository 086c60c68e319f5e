/*
 * Loads the native Windows libraries once, when the class is first initialized; creating an
 * instance just triggers that. For each library, in the listed order, it tries each directory in
 * turn. It loads the first file that exists there and moves on to the next library. A failed load
 * is printed and the next directory is tried. A library found in none of the directories is
 * skipped without any message.
 */
package ar.com.brarono.marketsim;

import java.io.File;

public class InitalizerSmall
{
   static
   {
      try
      {
         //Windows
         String[] windowsPaths = {
                 "C:\\Users\\devuser1\\workspace-intellij\\marketsim\\cmake-build-debug\\",
                 "C:\\Users\\devuser1\\CLionProject\\testjni\\cmake-build-debug\\",
                 "C:\\Users\\devuser1\\workspace-intellij\\marketsimweb\\ear\\src\\external-lib\\",
                 "C:\\Users\\devuser2\\Workspace\\sdd\\marketsimweb\\ear\\src\\external-lib\\",
                 "c:\\Program Files\\JetBrains\\CLion 2024.1.1\\bin\\mingw\\bin\\"
         };

         // The runtime DLLs come before libmarketsim.dll, so they are loaded first.
         String[] windowsLibs = {
                 "libwinpthread-1.dll",
                 "libgcc_s_seh-1.dll",
                 "libstdc++-6.dll",
                 "libmarketsim.dll"
         };

         String[] paths = windowsPaths;
         String[] libs = windowsLibs;

         for (String lib : libs)
         {
            for (String path : paths)
            {
               try
               {
                  File file = new File(path + lib);
                  if (file.exists())
                  {
                     System.load(path + lib);
                     // Stops searching once one copy is loaded. For example, a DLL that exists
                     // only in the last directory is loaded there after four failed existence
                     // checks.
                     break;
                  }
               }
               catch (Exception | UnsatisfiedLinkError e)
               {
                  System.out.println("No se pudo cargar " + path + lib);
               }
            }
         }
      }
      catch (Exception e)
      {
         System.out.println(e);
      }
   }

}
