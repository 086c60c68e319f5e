/*
 * Native command entry point; its code comes from the libraries Marketsim loads.
 */
package ar.com.brarono.marketsim;

public class CmdProcessor {
    public native String processCmd(String commandLine);

}
