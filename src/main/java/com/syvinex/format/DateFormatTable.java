/*
 * Base table of SimpleDateFormat patterns indexed by slot: the constructor fills slots 0 to 12
 * with US patterns, and subclasses then overwrite the slots they change.
 */
package com.syvinex.format;

import java.util.Locale;

public abstract class DateFormatTable {

    /**
     * Twenty slots; those no constructor fills stay null, and LocaleDateFormatter falls back to
     * slot 0 for them.
     */
    public String formats[] = new String[20];

    Locale locale = Locale.US;

    public DateFormatTable(final Locale lc) {
        locale = lc;

        // US Format
        formats[0] = "M/d/yyyy";
        formats[1] = "EEEE, MMMM dd, yyyy";
        formats[2] = "d MMMM yyyy";
        formats[3] = "MMMM d, yyyy";
        formats[4] = "d-MMM-yy";
        formats[5] = "MMMM yy";
        formats[6] = "MMM-yy";
        formats[7] = "M/d/yyyy hh:mm aa";
        formats[8] = "M/d/yyyy hh:mm:ss aa";
        formats[9] = "hh:mm";
        formats[10] = "hh:mm:ss";
        formats[11] = "h:mm aa";
        formats[12] = "h:mm:ss aa";
    }
}
