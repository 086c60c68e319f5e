/*
 * Loads the simulator's native libraries once, when the class is first initialized, and exposes a
 * native portfolio query. The static block picks directories and library names by operating
 * system, registers the directories, then loads the libraries in order. CmdProcessor declares no
 * loading of its own, so callers make sure Marketsim is initialized first.
 */
package ar.com.brarono.marketsim;

import ar.com.brarono.commons.util.FileToolkit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Marketsim {
	private static Logger log = LogManager.getLogger(Marketsim.class);
    static {
        try {
            String[] locations= new String[] {
            		"C:\\Users\\devuser1\\CLionProject\\testjni\\cmake-build-debug\\",
            		"C:\\Users\\devuser1\\workspace-intellij\\marketsimweb\\ear\\src\\external-lib\\",
                    "C:\\Users\\devuser2\\Workspace\\sdd\\marketsimweb\\ear\\src\\external-lib\\",
                    "c:\\Program Files\\JetBrains\\CLion 2024.1.1\\bin\\mingw\\bin\\"
            };

            String[] loclinux= new String[] { "/home/publisher/src/testlib/"};
 	        String[] libs= new String[] {
        			"libwinpthread-1.dll",
        			"libgcc_s_seh-1.dll",
        			"libstdc++-6.dll",
        			"libmarketsim.dll"
        			};

        	String[] oslibs= new String[] {
        			"winpthread-1",
        			"gcc_s_seh-1",
        			"stdc++-6",
        			"marketsim"
        			};
        	String[] linuxlibs= new String[] {
        			"marketsim"
        			};
        	
        	// On Windows the three runtime libraries load before marketsim so its dependencies are
        	// already present; elsewhere only marketsim is loaded, using the single Linux
        	// directory.
        	if( FileToolkit.isWindowsOS() ) {
        		libs= oslibs;
        	}else {
        		locations= loclinux;
        		libs= linuxlibs;
        	}
	            for (String location : locations) {
	                FileToolkit.addLibraryPath(location);
	            }
	            for (String lib : libs) {
	                // System.loadLibrary adds the platform prefix and suffix, so marketsim maps to
	                // marketsim.dll on Windows and to libmarketsim.so on Linux.
	                System.loadLibrary(lib);
	            }
        
        } catch (Exception e) {
            log.error(e);
        }
    }

    public native String[] getTraderPorfolio(String t_trader);

    public static void main(String args[]) { 
        // main belongs to Marketsim, so the static initializer has already run and processCmd's
        // native code is available.
        CmdProcessor cmd= new CmdProcessor();
        System.out.println(cmd.processCmd("CT Joe Rofex(DLR:3,3)"));
        
        Marketsim ms= new Marketsim();
        String[] data=  ms.getTraderPorfolio("Joe");
        for(String status: data) {
        	System.out.println(status);
        }
    }

}
