/*
 * Shortens strings of length n or more to exactly n characters ending in "...", and passes null
 * through.
 */
package unnamed;

public final class TextUtil
{
    public static String truncate(final String str, final int n) {
        if (str != null && str.length() >= n) {
            return str.substring(0, n - 3) + "...";
        }
        return str;
    }
}
