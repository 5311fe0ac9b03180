/*
 * Refills slots 0 to 13 in an order shifted from the base table. Slot 1 repeats slot 0, so the
 * base slot-2 pattern "d MMMM yyyy" sits in slot 3 here, and slots 10 and 11 use the 24-hour HH
 * field.
 */
package com.syvinex.format;

import java.util.Locale;

public final class UsDateFormats extends DateFormatTable {

    public UsDateFormats(final Locale lc) {
        super(lc);

        formats[0] = "M/d/yyyy";

        formats[1] = "M/d/yyyy";

        formats[2] = "EEEE, MMMM d, yyyy";

        formats[3] = "d MMMM yyyy";

        formats[4] = "MMMM d,yyyy";

        formats[5] = "d-MMM-yy";

        formats[6] = "MMMM yy";

        formats[7] = "MMM-yy";

        formats[8] = "MM/d/yyyy hh:mm aa";

        formats[9] = "MM/d/yyyy hh:mm:ss aa";

        formats[10] = "HH:mm";

        formats[11] = "HH:mm:ss";

        formats[12] = "hh:mm aa";

        formats[13] = "hh:mm:ss aa";
    }
}
