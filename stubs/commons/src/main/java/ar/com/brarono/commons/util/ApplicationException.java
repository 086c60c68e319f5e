/*
 * Stand-in for the maker's commons library (ar.com.brarono.commons), which is served nowhere:
 * only the members that marketsim calls.
 */
package ar.com.brarono.commons.util;

public class ApplicationException extends RuntimeException
{
   public ApplicationException(String msg)
   {
      super(msg);
   }

   public ApplicationException(String msg, Throwable cause)
   {
      super(msg, cause);
   }

   public ApplicationException(Throwable cause)
   {
      super(cause);
   }
}
