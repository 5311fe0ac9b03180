package com.syvinex.metrics;

/** Utility methods for handling spaces in strings. */
public final class Spaces {

    /**
     * Returns the leading spaces of {@code s} followed by its first word,
     * i.e. everything up to the first space after a non-space character.
     * Returns an empty string for {@code null}.
     */
    public static String stripLeadingSpaces(String s) {
        // Example: "  ab cd" gives "  ab". A string of only spaces is returned whole.
        String result = "";
        boolean stopAtSpace = false;
        int length = (s != null) ? s.length() : 0;
        int i = 0;
        while (i < length && !stopAtSpace) {
            if (s.charAt(i) == ' ') {
                result += s.charAt(i);
                i++;
            } else {
                stopAtSpace = true;
            }
        }
        boolean stopAtNonSpace = false;
        // Stops at the first space after the word, so later words and trailing spaces are dropped.
        while (i < length && !stopAtNonSpace) {
            if (s.charAt(i) != ' ') {
                result += s.charAt(i);
                i++;
            } else {
                stopAtNonSpace = true;
            }
        }
        return result;
    }

    /** Returns the number of trailing space characters in {@code s}. */
    public static int countTrailingSpaces(String s) {
        int count = 0;
        // s must be non-null. A string of only spaces returns its full length.
        int i = s.length();
        while (i > 0 && s.charAt(i - 1) == ' ') {
            count++;
            i--;
        }
        return count;
    }
}
