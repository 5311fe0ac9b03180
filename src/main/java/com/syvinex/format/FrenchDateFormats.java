/*
 * Overwrites all thirteen base slots, 0 to 12, with day-before-month patterns, so no base US
 * pattern remains and slots 13 to 19 stay null. The time patterns carry no am/pm marker.
 */
package com.syvinex.format;

import java.util.Locale;

public final class FrenchDateFormats extends DateFormatTable {

    public FrenchDateFormats(final Locale lc) {
        super(lc);

        formats[0] = "d/MM/yyyy";

        formats[1] = "EEEE, dd MMMM yyyy";

        formats[2] = "dd.MM, yy";

        formats[3] = "dd MMMM yyyy";

        formats[4] = "d-MMM.-yy";

        formats[5] = "MMMM yy";

        formats[6] = "MMM.-yy";

        formats[7] = "dd/MM/yyyy hh:mm";

        formats[8] = "dd/MM/yyyy hh:mm:ss";

        formats[9] = "hh:mm";

        formats[10] = "hh:mm:ss";

        formats[11] = "h:mm";

        formats[12] = "h:mm:ss";
    }
}
