/*
 * Joins character sequences with the separator between neighbours only, with no leading or
 * trailing separator; empty input gives "". One overload takes an Iterable and one takes an array.
 */
package unnamed;

import java.util.Iterator;

public final class Strings
{
   public static String join(Iterable<? extends CharSequence> values, String sep)
   {
      int sepLen = sep.length();
      int reserve = 0;
      Iterator<? extends CharSequence> iv = values.iterator();
      if (iv.hasNext())
      {
         // The capacity estimate uses only the first element; the builder grows as needed.
         reserve = reserve + sepLen + iv.next().length();
      }
      StringBuilder builder = new StringBuilder(reserve);
      boolean first = true;
      // The iterable is walked a second time here, so it must yield the same elements on each
      // iteration.
      iv = values.iterator();
      while (iv.hasNext())
      {
         if (first) {
        	 first = false;
         } else {
        	builder.append(sep);
         }
         builder.append(iv.next());
      }
      return builder.toString();
   }

   public static <T extends CharSequence> String join(T[] values, String sep)
   {
      int sepLen = sep.length();
      int reserve = 0;
      for (T value : values)
      {
         // Adds one separator per element, one more than the result needs. For example, ["ab",
         // "c"] with "," reserves 5 characters and produces the 4-character "ab,c".
         reserve += value.length() + sepLen;
      }
      StringBuilder builder = new StringBuilder(reserve);
      boolean first = true;
      for (CharSequence value : values)
      {
         if (first) {
        	first = false;
         } else {
        	 builder.append(sep);
         }
         builder.append(value);
      }
      return builder.toString();
   }
}
