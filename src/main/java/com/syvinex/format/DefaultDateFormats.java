/*
 * Uses the base table's US patterns unchanged, with the given locale.
 */
package com.syvinex.format;

import java.util.Locale;

public final class DefaultDateFormats extends DateFormatTable {

    public DefaultDateFormats(final Locale lc) {
        super(lc);
    }
}
