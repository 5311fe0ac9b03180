package unnamed;

public final class MacAddressUtils {

    /**
     * Test if the string is a MAC address.
     * 
     * @param mac
     *            a string
     * 
     * @return true if digits and separators match the MAC address pattern
     */
    public static boolean isMacAddress(final String mac) {
        // matches() needs the whole string to match, so each alternative covers the full input.
        // There are six groups of 1 or 2 hex digits, case-insensitive, with all separators ":" or
        // all "-".
        return mac != null ? mac.matches("^(?i)(?:[0-9A-F]{1,2}[-]){5}[0-9A-F]{1,2}|(?:[0-9A-F]{1,2}[:]){5}[0-9A-F]{1,2}$"): false;
    }

    /**
     * Split the string and get the desired component.
     * 
     * @param mac
     *            a MAC string
     * @param sep
     *            a string separator
     * @param part
     *            the token index
     * 
     * @return the corresponding string for the desired part
     */
    private static String splitPart(final String mac, final String sep, final int part) {
        // Neither ":" nor "-" is special in a regex, so split treats the separator literally.
        return mac.split(sep)[part];
    }

    /**
     * Get the first three parts of the MAC address, joined by its own separator. For example,
     * normalizeMac("9:1:2:3:4:5") returns "9:1:2".
     * 
     * @return the resulting string, or an empty string if the input is not a MAC address
     */
    public static String normalizeMac(final String mac) {
        final StringBuilder normal = new StringBuilder();
        // Input that is not a MAC address gives an empty string.
        if (isMacAddress(mac)) {
            // Example: "00-1A-2B-3C-4D-5E" gives "00-1A-2B".
            final String sep = detectSeparator(mac);
            for (int i = 0; i < 3; i++) {
                final String part = splitPart(mac, sep, i);
                if(normal.length() > 0) {
                    normal.append(sep);
                }
                normal.append(part);
            }
        }
        return normal.toString();
    }

    /**
     * Either ":" or "-".
     * 
     * @param mac
     *            a MAC address string
     * 
     * @return ":" if the address contains it, "-" otherwise
     */
    private static String detectSeparator(final String mac) {
        // A validated address uses only one kind of separator, so checking for ":" is enough.
        return mac.contains(":") ? ":" : "-";
    }
}
