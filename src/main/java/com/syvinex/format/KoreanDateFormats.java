/*
 * Overwrites slots 0 to 10 with Korean patterns that use quoted literal suffixes. Slots 11 and 12
 * keep the base US patterns "h:mm aa" and "h:mm:ss aa", and slots 13 to 19 stay null.
 */
package com.syvinex.format;

import java.util.Locale;

public final class KoreanDateFormats extends DateFormatTable {

    public KoreanDateFormats(final Locale lc) {
        super(lc);

        formats[0] = "yyyy-MM-d";

        formats[1] = "yyyy'\ub144'M'\uc6d4'd'\uc77c'(aaa)";

        formats[2] = "yyyy'\ub144'M'\uc6d4'd'\uc77c'";

        formats[3] = "yyyy/M/d";

        formats[4] = "yyyy'\ub144'M'\uc6d4'";

        formats[5] = "yyyy'\ub144'M'\uc6d4'd'\uc77c'hh'\uc2dc'mm'\ubd84'ss'\ucd08'";

        formats[6] = "yyyy'\ub144'M'\uc6d4'd'\uc77c' aa h'\uc2dc'mm'\ubd84'";

        formats[7] = "hh:mm";

        formats[8] = "hh:mm:ss";

        formats[9] = "aa h'\uc2dc'mm'\ubd84'";

        formats[10] = "aa h'\uc2dc'mm'\ubd84'ss'\ucd08'";
    }
}
