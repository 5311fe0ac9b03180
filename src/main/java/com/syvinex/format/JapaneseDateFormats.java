/*
 * Overwrites slots 0 to 17 with year-first patterns that put quoted literal characters after the
 * date and time fields, which SimpleDateFormat prints verbatim; slots 18 and 19 stay null. Several
 * slots repeat one pattern: slots 3, 5, 7 and 17 are identical, as are slots 1, 2, 6 and 8.
 */
package com.syvinex.format;

import java.util.Locale;

public final class JapaneseDateFormats extends DateFormatTable {

    public JapaneseDateFormats(final Locale lc) {
        super(lc);

        formats[0] = "yyyy/M/d";

        formats[1] = "yyyy'\u5e74'M'\u6708'd'\u65e5'(EEE)";

        formats[2] = "yyyy'\u5e74'M'\u6708'd'\u65e5'(EEE)";

        formats[3] = "yyyy'\u5e74'M'\u6708'd'\u65e5'";

        formats[4] = "yyyy/MM/d";

        formats[5] = "yyyy'\u5e74'M'\u6708'd'\u65e5'";

        formats[6] = "yyyy'\u5e74'M'\u6708'd'\u65e5'(EEE)";

        formats[7] = "yyyy'\u5e74'M'\u6708'd'\u65e5'";

        formats[8] = "yyyy'\u5e74'M'\u6708'd'\u65e5'(EEE)";

        formats[9] = "yyyy'\u5e74'M'\u6708'";

        formats[10] = "yyyy'\u5e74'M'\u6708'";

        formats[11] = "yy/MM/d HH'\u6642'mm'\u5206'";

        formats[12] = "yy/MM/d HH'\u6642'mm'\u5206'ss'\u79d2'";

        formats[13] = "hh'\u6642'mm'\u5206' aa";

        formats[14] = "HH'\u6642'mm'\u5206'ss'\u79d2' aa";

        formats[15] = "HH'\u6642'mm'\u5206'";

        formats[16] = "HH'\u6642'mm'\u5206'ss'\u79d2'";

        formats[17] = "yyyy'\u5e74'M'\u6708'd'\u65e5'";
    }
}
