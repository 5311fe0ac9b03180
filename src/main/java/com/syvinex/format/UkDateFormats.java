/*
 * Overwrites only slots 1 to 8 with day-first patterns. Slot 0 keeps the base "M/d/yyyy" and slots
 * 9 to 12 keep the base time patterns.
 */
package com.syvinex.format;

import java.util.Locale;

public final class UkDateFormats extends DateFormatTable {

    public UkDateFormats(final Locale lc) {
        super(lc);

        formats[1] = "EEEE, dd MMMM yyyy";
        formats[2] = "d MMMM, yyyy";
        formats[3] = "dd MMMM yyyy";
        formats[4] = "d-MMM-yy";
        formats[5] = "MMMM yy";
        formats[6] = "MMM-yy";
        formats[7] = "dd/MM/yyyy hh:mm";
        formats[8] = "dd/MM/yyyy hh:mm:ss";
    }
}
