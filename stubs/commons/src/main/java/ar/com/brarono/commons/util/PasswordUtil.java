/*
 * Stand-in for the maker's commons library (ar.com.brarono.commons), which is served nowhere:
 * only the members that marketsim calls.
 */
package ar.com.brarono.commons.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordUtil
{
   private static final PasswordUtil instance = new PasswordUtil();

   public static PasswordUtil getInstance()
   {
      return instance;
   }

   /** @return the SHA-256 hash of the password, in hex */
   public String hashPassword(String password)
   {
      try
      {
         byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
         StringBuilder hex = new StringBuilder();
         for (byte b : hash)
         {
            hex.append(String.format("%02x", b));
         }
         return hex.toString();
      }
      catch (NoSuchAlgorithmException e)
      {
         throw new ApplicationException(e);
      }
   }
}
