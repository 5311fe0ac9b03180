/*
 * Formats the current date and time with a pattern chosen by index from a locale-specific
 * DateFormatTable. Either constructor selects the table, from a numeric code or from a Locale, and
 * useUsFormats can swap in the US table later. formatByIndex prints new Date() with a pattern from
 * that table, and formatPattern uses a caller's mask. Both return null when the year they check is
 * before 1990.
 */
package com.syvinex.format;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class LocaleDateFormatter {

    private Locale locale = Locale.US;

    private DateFormatTable formatTable = new DefaultDateFormats(Locale.US);

    private boolean currentYearCheck = true;

    /**
     * 1036 selects French, 1041 Japanese, 1042 Korean and 2057 UK; 1033 and any other code get the
     * default US table.
     */
    public LocaleDateFormatter(final int lcid) {
        switch (lcid) {
        case 1033:
        default:
            locale = Locale.US;
            formatTable = new DefaultDateFormats(locale);
            break;

        case 1036:
            locale = Locale.FRENCH;
            formatTable = new FrenchDateFormats(locale);
            break;

        case 1041:
            locale = Locale.JAPAN;
            formatTable = new JapaneseDateFormats(locale);
            break;

        case 1042:
            locale = Locale.KOREAN;
            formatTable = new KoreanDateFormats(locale);
            break;

        case 2057:
            locale = Locale.UK;
            formatTable = new UkDateFormats(locale);
            break;
        }
    }

    public LocaleDateFormatter(final Locale l) {
        // A null locale keeps the field defaults: the US locale and the default table.
        if (l != null) {
            locale = l;

            // Locales are compared by reference, so only these constant objects pick the Japanese
            // or French tables. Any other locale, Korean included, is replaced with US.
            if (locale == Locale.JAPAN || locale == Locale.JAPANESE) {
                formatTable = new JapaneseDateFormats(locale);
            } else {

                if (locale == Locale.FRANCE || locale == Locale.FRENCH) {
                    formatTable = new FrenchDateFormats(locale);
                } else {
                    locale = Locale.US;
                    formatTable = new DefaultDateFormats(locale);
                }
            }
        }
    }

    public final String formatByIndex(final int i) {

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // With currentYearCheck true the current year is checked; false would substitute 1970 and
        // so always yield null.
        int fixedYear = !currentYearCheck ? 1970 : currentYear;
        String result;

        if (fixedYear < 1990) {
            result = null;
        } else {
            Date d = new Date();

            DateFormatTable df = formatTable;
            SimpleDateFormat sdf;

            // Indexes past the twenty slots, and slots the table left null, fall back to slot 0.
            // With the default table, index 15 prints with "M/d/yyyy".
            if (i >= df.formats.length) {
                sdf = new SimpleDateFormat(df.formats[0], df.locale);
            } else {
                sdf = new SimpleDateFormat(df.formats[i] == null ? df.formats[0] : df.formats[i], df.locale);
            }

            result = sdf.format(d);
        }

        return result;
    }

    public final String formatPattern(final String mask) {

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int fixedYear = !currentYearCheck ? 1970 : currentYear;
        String result;

        if (fixedYear < 1990) {
            result = null;
        } else {
            Date d = new Date();
            // The mask is applied with the JVM default locale, not this formatter's locale or
            // table.
            SimpleDateFormat sdf = new SimpleDateFormat(mask);
            result = sdf.format(d);
        }

        return result;
    }

    public final void useUsFormats() {
        // Keeps the current locale but replaces the table, whose slot order differs from the
        // default table's.
        formatTable = new UsDateFormats(locale);
    }
}
