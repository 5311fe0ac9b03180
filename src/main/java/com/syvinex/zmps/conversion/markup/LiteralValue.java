package com.syvinex.zmps.conversion.markup;

import unnamed.BoolParser;

/** An on/off value of the markup ("true", "false", "on", "off", "1", "0", "t", "f").
 */
public final class LiteralValue {

    /** The value read. */
    public final boolean value;

    /** Reads an on/off value.
     *
     * @param text The attribute text.
     * @throws IllegalArgumentException If the text is not an on/off value.
     */
    public LiteralValue(String text) {
        this.value = BoolParser.parseBoolean(text);
    }

    /** The value of an on/off element: an element without one (null) gives the default.
     *
     * @param literal The value read, or null.
     * @param whenAbsent The value without one.
     * @return The value.
     */
    public static boolean toBoolean(LiteralValue literal, boolean whenAbsent) {
        return (literal != null) ? literal.value : whenAbsent;
    }
}
