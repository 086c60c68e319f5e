/*
 * Runs all setup once, on class initialization: it loads the native marketsim library and then
 * creates and publishes the HomeManager. The directory and library lists are chosen by whether the
 * OS is Windows. On Linux the directories are added to the library path and each name is loaded by
 * System.loadLibrary. Otherwise each library is loaded from the first listed directory where its
 * file exists, as full paths. Log entries go under the Marketsim class's logger.
 */
package ar.com.brarono.marketsim;

import ar.com.brarono.commons.util.FileToolkit;
import ar.com.brarono.marketsim.exception.NotInitializedException;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Initializer
{
   private final static Logger log = LogManager.getLogger(Marketsim.class);

   //Inicializador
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
         //Linux
         String[] linuxPaths = {
                 "/home/publisher/src/marketsim/",
         };

         //Windows
         String[] windowsLibs = {
                 "libwinpthread-1.dll",
                 "libgcc_s_seh-1.dll",
                 "libstdc++-6.dll",
                 "libmarketsim.dll"
         };
         //Windows
         String[] windowsLibNames = {
                 "winpthread-1",
                 "gcc_s_seh-1",
                 "stdc++-6",
                 "marketsim"
         };
         //Linux
         String[] linuxLibs = {
                 "marketsim",
         };

         String[] paths;
         String[] libs;

         // Any OS other than Windows gets the Linux lists.
         if (FileToolkit.isWindowsOS())
         {
            paths = windowsPaths;
            libs = windowsLibs;
         }
         else
         {
            paths = linuxPaths;
            libs = linuxLibs;
         }

         if (FileToolkit.isLinuxOS())
         {

            for (String path : paths)
            {
               FileToolkit.addLibraryPath(path);
            }

            for (String lib : libs)
            {
               // The short name is mapped to the platform file name, so "marketsim" is resolved as
               // libmarketsim.so on Linux.
               System.loadLibrary(lib);
            }
         }
         else
         {
            // The outer loop over libraries keeps their listed order, so the runtime DLLs are
            // loaded before libmarketsim.dll.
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
                        break;
                     }
                  }
                  catch (Exception | UnsatisfiedLinkError e)
                  {
                     log.error("No se pudo cargar " + path + lib);
                  }
               }
            }
         }
      }
      catch (Exception e)
      {
         // Failures in the loading stage are only logged, so creating the HomeManager below still
         // runs.
         log.error(e);
      }

      String homeManagerClassName = "ar.com.brarono.marketsim.HomeManager";

      log.info("Cargando el HomeManager: {}", homeManagerClassName);
      HomeManager aHome;

      try
      {
         // Created reflectively by class name through its no-argument constructor. Any failure
         // aborts class initialization with NotInitializedException.
         aHome = (HomeManager) Class.forName(homeManagerClassName).getDeclaredConstructor().newInstance();
      }
      catch (Exception cfnE)
      {
         log.error(cfnE);
         throw new NotInitializedException(Initializer.class);
      }

      log.info("Inicializando el HomeManager .... ");
      // The result is not checked here; a null return from initialize leaves HomeManager
      // uninitialized.
      HomeManager.initialize(aHome);
      log.info("HomeManager inicializado");

   }

}
