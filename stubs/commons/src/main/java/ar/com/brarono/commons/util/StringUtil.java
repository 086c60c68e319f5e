/*
 * Stand-in for the maker's commons library (ar.com.brarono.commons), which is served nowhere:
 * only the members that marketsim calls.
 */
package ar.com.brarono.commons.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil
{
   /**
    * @return every token between separators (empty ones included), padded with null to at least minTokens
    */
   public static String[] split(String text, char separator, int minTokens)
   {
      List<String> tokens = new ArrayList<>();
      if (text != null)
      {
         int start = 0;
         for (int end = text.indexOf(separator); end >= 0; end = text.indexOf(separator, start))
         {
            tokens.add(text.substring(start, end));
            start = end + 1;
         }
         tokens.add(text.substring(start));
      }
      while (tokens.size() < minTokens)
      {
         tokens.add(null);
      }
      return tokens.toArray(new String[0]);
   }

   public static String nonNull(String text)
   {
      return text == null ? "" : text;
   }

   public static boolean isEmpty(String text)
   {
      return text == null || text.isEmpty();
   }

   public static boolean isNotEmpty(String text)
   {
      return !isEmpty(text);
   }
}
