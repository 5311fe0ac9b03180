package unnamed;

/**
 * Utility class with text processing methods
 */
public final class TextUtil2
{

    /**
     * Literal, non-regex replacement. A null input returns "" rather than null.
     */
    private static String replaceAll(String o, String replace, String replacement)
    {
        String replaced = "";

        if (o != null)
        {
            int start = 0;
            int end;
            end = o.indexOf(replace, start);
            int len = replace.length();
            StringBuffer sb = new StringBuffer();

            while (end != -1)
            {
                sb.append(o.substring(start, end));
                sb.append(replacement);
                start = end + len;
                end = o.indexOf(replace, start);
            }

            sb.append(o.substring(start));
            replaced = sb.toString();
        }

        return replaced;
    }

    /**
     * Maps a 0–255 channel to 0..1 text and drops a ".0" ending. Examples: 255 gives "1", 0 gives
     * "0", 51 gives "0.2".
     */
    static String channelToString(int value)
    {
        String s = formatChannel(value, 10, 255);

        // remove ".0" here
        if (s.endsWith(".0"))
        {
            int pos = s.indexOf('.');
            s = s.substring(0, pos);
        }

        return s;
    }

    private static String formatChannel(int value, int decimals, int scale)
    {
        if (value == 255)
        {
            return "1.0";
        }
        else
        {
            // The smallest nonzero result is 1/255 ≈ 0.0039. That is at least 10^-3, so
            // Float.toString never uses exponent notation here.
            float s = ((float) value) / 255;
            return trimFloat(s, decimals);
        }
    }

    /**
     * Keeps at most `decimals` digits after the point and stops at two zeros in a row, dropping
     * the zeros it counted. At least one digit always remains after the point. Example: "0.1002"
     * gives "0.1", and "0.0" stays "0.0".
     */
    private static String trimFloat(float s, int decimals)
    {
        String f = Float.toString(s);
        int len = f.length();
        int start = f.indexOf('.') + 1;
        int limit = Math.min(len, start + decimals);
        int end = start;
        int zeros = 0;

        // stop after two consecutive zeros and cut off the trailing zeros
        while (end < limit)
        {
            char c = f.charAt(end);
            end++;
            if (c != '0')
            {
                zeros = 0;
            }
            else
            {
                zeros++;
                if (zeros == 2)
                {
                    break;
                }
            }
        }

        int cut = end - zeros;
        return f.substring(0, cut == start ? cut + 1 : cut);
    }

    public static String decodeText(String value)
    {
        if (value != null)
        {
            // FE FF marks UTF-16BE text: each following pair of low bytes forms one char.
            if (value.startsWith("\u00FE\u00FF"))
            {
                StringBuffer buf = new StringBuffer();

                for (int i = 2; i + 1 < value.length(); i += 2)
                {
                    buf.append((char) (((value.charAt(i) & 0xFF) << 8) | (value.charAt(i + 1) & 0xFF)));
                }

                value = buf.toString();
            }

            // CRLF is replaced first so it becomes one "\n" rather than two.
            value = replaceAll(value, "\r\n", "\n");
            value = replaceAll(value, "\r", "\n");
        }

        return value;
    }

    /**
     * The Separator class can be used to print a list separator
     * in a for loop, while avoiding printing it before the first item.
     */
    public static final class Separator
    {
        boolean first;
        private final String text;

        /**
         * Constructor initialized with a string separator.
         *
         * @param s The separator returned on all but the first call to toString().
         */
        public Separator(String s)
        {
            first = true;
            text = s;
        }

        /**
         * Output the separator.
         *
         * @return An empty string on the first invocation, the separator afterwards.
         */
        public final String toString()
        {
            String output = "";
            if (!first)
            {
                output = text;
            }
            else
            {
                first = false;
            }

            return output;
        }

        private static <T> boolean isEmpty(Iterable<T> objects)
        {
            return !objects.iterator().hasNext();
        }

        /**
         * Join an iterable of objects, returning a String separated by 'symbol'.
         *
         * @param <T>     Any type with a toString() implementation.
         * @param initial A string with which to begin the list.
         * @param last    A string to append to the end of the list.
         * @param objects An Iterable of type <T> to be joined.
         * @param symbol  The character(s) to separate Objects in the Iterator.
         * @return Resulting String, or an empty string if there are no objects.
         */
        public static <T> String join(String initial, String last, Iterable<T> objects, String symbol)
        {
            String result = "";

            if (isEmpty(objects))
            {
                result = "";
            }
            else
            {
                Separator sep = new Separator(symbol);

                for (T item : objects)
                {
                    // String concatenation calls sep.toString() on every pass, so only the first
                    // item gets no separator. Example: join("[", "]", [a, b], ", ") gives "[a,
                    // b]". With no objects the result is "", without initial or last.
                    initial += sep + item.toString();
                }

                result = initial + last;
            }

            return result;
        }
    }

}
