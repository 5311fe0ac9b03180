/*
 * Renders numbers and era years in Japanese styles chosen from format codes. hasJapaneseFormat
 * scans formatLines, which the caller assigns, and records the DBNum style and the locale code it
 * finds. Those two indexes then steer convertDigits, formatNumber, formatNumberAlt, formatText and
 * formatWithUnits through KanjiNumerals. hasJapaneseFormat must therefore run before the
 * formatting methods, or they use index 0 for both. getEraYear is static and depends only on its
 * arguments.
 */
package com.syvinex.format;

public final class JapaneseCalendar {

    /**
     * The index of a match here becomes dbNumIndex; index 1 makes KanjiNumerals use its formal
     * tables.
     */
    private static String[] dbNumNames = { "DBNum1", "DBNum2", "DBNum3" };

    /**
     * The index of a match here becomes localeIndex, which KanjiNumerals uses as the numeral-set
     * id.
     */
    private static String[] localeCodes = { "$-804", "$-411", "$-412" };

    public static char yenSign = '\u00a5';

    private static String[] eraNames = { "\u660e\u6cbb", "\u5927\u6b63", "\u662d\u548c", "\u5e73\u6210" };

    private static String[] eraLetters = { "M", "T", "S", "H" };

    private KanjiNumerals numerals;

    public String[] formatLines;

    private int dbNumIndex;

    private int localeIndex;

    public JapaneseCalendar() {
        numerals = new KanjiNumerals();
        dbNumIndex = 0;
        localeIndex = 0;
    }

    public final boolean hasJapaneseFormat() {
        boolean matched = false;

        boolean found1 = false;
        boolean found2 = false;

        // A null formatLines returns false without touching either index.
        if (formatLines != null) {
            for (int i = 0; i < formatLines.length; i++) {
                String currentLine = formatLines[i];
                if (currentLine.length() > 3) {
                    // Only lines longer than three characters are tested. After the leading
                    // bracket is dropped, the rest must equal a name exactly, ignoring case, so
                    // "[DBNum2" sets dbNumIndex to 1.
                    if (currentLine.substring(0, 3).equalsIgnoreCase("[DB")) {
                        currentLine = currentLine.substring(1);
                        found1 = false;
                        for (int j = 0; j < dbNumNames.length; j++) {
                            if (currentLine.equalsIgnoreCase(dbNumNames[j])) {
                                found1 = true;
                                dbNumIndex = j;
                                break;
                            }
                        }

                        if (found1) {
                            matched = true;
                        }
                    }

                    // A later matching line overwrites the index an earlier line set; "[$-411"
                    // sets localeIndex to 1.
                    if (currentLine.substring(0, 3).equalsIgnoreCase("[$-")) {
                        currentLine = currentLine.substring(1);
                        found2 = false;

                        for (int j = 0; j < localeCodes.length; j++) {
                            if (currentLine.equalsIgnoreCase(localeCodes[j])) {
                                found2 = true;
                                localeIndex = j;
                                break;
                            }
                        }
                        if (found2) {
                            matched = true;
                        }
                    }
                }
            }
        }

        // True if any line matched either table, even when later lines did not.
        return matched;
    }

    private String convertDigits(final String original) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < original.length(); ++i) {
            // localeIndex picks the numeral set and dbNumIndex chooses plain or formal digits, one
            // character at a time.
            buffer.append(numerals.formatDigit(localeIndex, original.charAt(i), dbNumIndex));
        }
        return buffer.toString();
    }

    public static String getWeekdayName() {
        return "\u661f\u671f";
    }

    public final String formatNumber(final int i) {
        String temp = Integer.toString(i);

        String result;
        // Index 3 returns the plain decimal string. Other indexes convert each digit, so 12
        // becomes the set's entries for 1 and 2.
        if (localeIndex == 3) {
            result = Integer.toString(i);
        } else {
            result = convertDigits(temp);
        }
        return result;
    }

    public final String formatText(final String s) {
        return convertDigits(s);
    }

    public static String getEraYear(final int year, final int date, final int method) {
        String result;
        int era = 3;

        String strYear = Integer.toString(year);
        int yearIntegerValue = year;
        // This value is kept for era 3, dates past the last limit: 1990 gives 1990 - 1989 + 1 = 2.
        int japaneseYear = yearIntegerValue - 1989 + 1;

        // date is a day serial; the limits are the last days of the Meiji, Taisho and Showa eras
        if (date <= 4594) {
            era = 0;
        } else if (date <= 9855) {
            era = 1;
        } else if (date <= 32515) {
            era = 2;
        }

        // Each earlier era subtracts its own base; for example, 1950 in era 2 gives 1950 - 1925 =
        // 25.
        switch (era) {
        case 0:
            japaneseYear = yearIntegerValue - 1867;
            break;

        case 1:
            japaneseYear = yearIntegerValue - 1911;
            break;

        case 2:
            japaneseYear = yearIntegerValue - 1925;
            break;

        case 3:
        default:
            break;
        }

        // Method 0 prefixes the era name, method 1 the era letter, and any other value returns the
        // bare number. Year 1990 with a date past 32515 and method 1 gives "H2".
        switch (method) {
        case 0:
            result = eraNames[era] + Integer.toString(japaneseYear);
            break;

        case 1:
            result = eraLetters[era] + Integer.toString(japaneseYear);
            break;

        case 2:
        default:
            result = Integer.toString(japaneseYear);
            break;
        }

        return result;
    }

    public final String formatNumberAlt(final int i) {
        String temp = Integer.toString(i);
        String result;

        // Unlike formatNumber, only locale index 0 converts digits; other indexes return plain
        // decimal.
        if (localeIndex == 0) {
            result = convertDigits(temp);
        } else {
            result = Integer.toString(i);
        }
        return result;
    }

    /**
     * Inserts units from the right end back toward the start, so earlier insert positions stay
     * valid. For "123" the loop adds an empty unit after 3, unit 1 after 2 and unit 2 after 1,
     * giving 1, unit 2, 2, unit 1, 3.
     */
    public final String formatWithUnits(final String s) {
        StringBuffer buffer = new StringBuffer(s);
        String result = s;

        // An empty string is returned as is.
        if (s.length() > 0) {
            int i = 0;
            for (int j = s.length(); j > 0; --j) {
                buffer.insert(j, numerals.formatGroup(localeIndex, i, dbNumIndex));
                ++i;
            }

            result = buffer.toString();
        }

        return result;
    }
}
