/*
 * Stand-in for the maker's commons library (ar.com.brarono.commons), which is served nowhere:
 * only the members that marketsim calls.
 */
package ar.com.brarono.commons.util;

public abstract class AbstractRuntimeException extends RuntimeException
{
   public AbstractRuntimeException(String msg)
   {
      super(msg);
   }

   /** @return true when the error must stop what is running */
   protected abstract boolean getFatal();

   /** @return true when the error must be logged */
   protected abstract boolean getLoggeable();
}
