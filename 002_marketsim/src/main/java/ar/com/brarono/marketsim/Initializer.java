/*
 * Loads the native marketsim library and, on Windows, its runtime libraries, in a static block
 * that runs once when the class is initialized. The operating system picks both the directory list
 * and the library list. On Linux the directories are registered and the library is loaded by base
 * name, while other systems probe each directory for the exact file name. Load failures of type
 * Exception are logged, so class initialization still completes.
 */
package ar.com.brarono.marketsim;

import ar.com.brarono.commons.util.FileToolkit;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Initializer {
    private static final Logger log = LogManager.getLogger(Marketsim.class);

    static {
        try {
            String[] windowsPaths = new String[] {
                    "C:\\Users\\devuser1\\workspace-intellij\\marketsim\\cmake-build-debug\\",
                    "C:\\Users\\devuser1\\CLionProject\\testjni\\cmake-build-debug\\",
                    "C:\\Users\\devuser1\\workspace-intellij\\marketsim\\ear\\src\\external-lib\\",
                    "C:\\Users\\devuser2\\Workspace\\sdd\\marketsim\\ear\\src\\external-lib\\",
                    "C:\\Users\\devuser4\\IdeaProjects\\marketsimweb\\ear\\src\\external-lib\\",
                    "c:\\Program Files\\JetBrains\\CLion 2024.1.1\\bin\\mingw\\bin\\"
            };
            String[] linuxPaths = {
                    "/home/publisher/src/marketsim/"
            };
            // Array order is load order, so the runtime DLLs are loaded before libmarketsim.dll.
            String[] windowsLibs = new String[] {
                    "libwinpthread-1.dll",
                    "libgcc_s_seh-1.dll",
                    "libstdc++-6.dll",
                    "libmarketsim.dll"
            };
            String[] windowsLibBaseNames = new String[] {
                    "winpthread-1",
                    "gcc_s_seh-1",
                    "stdc++-6",
                    "marketsim"
            };

           String[] linuxLibs = new String[] {
                    "marketsim"
            };

            String[] paths;
            String[] libs;

            // Any non-Windows system gets the Linux lists here, even when the Linux branch below
            // is not taken.
            if (FileToolkit.isWindowsOS()) {
                paths = windowsPaths;
                libs = windowsLibs;
            } else {
                paths = linuxPaths;
                libs = linuxLibs;
            }

            // System.loadLibrary maps the base name "marketsim" to libmarketsim.so on Linux, so
            // each directory is first passed to FileToolkit.addLibraryPath.
            if (FileToolkit.isLinuxOS()) {
                for (String path : paths) {
                    FileToolkit.addLibraryPath(path);
                }

                for (String lib : libs) {
                    System.loadLibrary(lib);
                }
            } else {
                // Each library is taken from the first directory where its file exists; a failed
                // System.load is logged and the next directory is tried.
                for (String lib : libs) {
                    for (String path : paths) {
                        try {
                            File file = new File(path + lib);
                            if (file.exists()) {
                                System.load(path + lib);
                                break;
                            }
                        } catch (Exception | UnsatisfiedLinkError e) {
                            log.error("No se pudo cargar " + path + lib);
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.error(e);
        }
    }
}
