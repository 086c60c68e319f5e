/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package ar.com.brarono.marketsim;

public class CmdProcessor
{
}
