/*
 * Maps a language and country pair to a charset name through two table lookups.
 * charsetNameForLocale joins the parts into a tag such as "fr-CA". findCodePage then scans
 * LOCALE_CODE_PAGES without regard to case and takes the code page of the first matching tag.
 * charsetNameForCodePage looks that code page up in CODE_PAGE_ALIASES and asks the matching entry
 * for the first alias the running JVM's Charset recognises. A miss at any step ends in "US-ASCII":
 * an unknown tag, a code page of 0, a code page with no alias entry, or no supported alias.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * Utility class for getting the charset name for various country codes.
 * 
 */
public final class LocaleCharsets {
    /**
     * Represents an entry in the locale tag to code page table.
     * 
     */
    static final class LocaleEntry {
        /** The locale tag. */
        private final String localeTag;
        /** The code page. */
        private final int codePage;

        /**
         * Creates an entry.
         * 
         * @param localeTag
         *            the locale tag
         * @param codePage
         *            the code page
         */
        LocaleEntry(String localeTag, int codePage) {
            // Must be non-null, because findCodePage calls compareToIgnoreCase on it for every
            // entry it scans; letter case in the table does not matter for matching.
            this.localeTag = localeTag;
            // A value of 0 marks a locale with no charset; no CodePageEntry has code page 0, so
            // such a tag falls through to "US-ASCII".
            this.codePage = codePage;
        }
    }

    /**
     * Mapping of locale tags to code pages. A code page of 0 has no charset entry.
     */
    private static final LocaleEntry[] LOCALE_CODE_PAGES = { new LocaleEntry("ar-SA", 1256), new LocaleEntry("bg-BG", 1251),
            new LocaleEntry("ca-ES", 1252), new LocaleEntry("zh-TW", 950), new LocaleEntry("cs-CZ", 1250), new LocaleEntry("da-DK",
                    1252), new LocaleEntry("de-DE", 1252), new LocaleEntry("el-GR", 1253), new LocaleEntry("en-US", 1252),
            new LocaleEntry("fi-FI", 1252), new LocaleEntry("fr-FR", 1252), new LocaleEntry("he-IL", 1255), new LocaleEntry("hu-HU",
                    1250), new LocaleEntry("is-IS", 1252), new LocaleEntry("it-IT", 1252), new LocaleEntry("ja-JP", 932),
            new LocaleEntry("ko-KR", 949), new LocaleEntry("nl-NL", 1252), new LocaleEntry("nb-NO", 1252), new LocaleEntry("pl-PL",
                    1250), new LocaleEntry("pt-BR", 1252), new LocaleEntry("ro-RO", 1250), new LocaleEntry("ru-RU", 1251),
            new LocaleEntry("hr-HR", 1250), new LocaleEntry("sk-SK", 1250), new LocaleEntry("sq-AL", 1250), new LocaleEntry("sv-SE",
                    1252), new LocaleEntry("th-TH", 874), new LocaleEntry("tr-TR", 1254), new LocaleEntry("ur-PK", 1256),
            new LocaleEntry("id-ID", 1252), new LocaleEntry("uk-UA", 1251), new LocaleEntry("be-BY", 1251), new LocaleEntry("sl-SI",
                    1250), new LocaleEntry("et-EE", 1257), new LocaleEntry("lv-LV", 1257), new LocaleEntry("lt-LT", 1257),
            new LocaleEntry("fa-IR", 1256), new LocaleEntry("vi-VN", 1258), new LocaleEntry("hy-AM", 0), new LocaleEntry("eu-ES",
                    1252), new LocaleEntry("mk-MK", 1251), new LocaleEntry("af-ZA", 1252), new LocaleEntry("ka-GE", 0),
            new LocaleEntry("fo-FO", 1252), new LocaleEntry("hi-IN", 0), new LocaleEntry("ms-MY", 1252), new LocaleEntry("kk-KZ",
                    1251), new LocaleEntry("ky-KG", 1251), new LocaleEntry("sw-KE", 1252), new LocaleEntry("tt-RU", 1251),
            new LocaleEntry("pa-IN", 0), new LocaleEntry("gu-IN", 0), new LocaleEntry("ta-IN", 0), new LocaleEntry("te-IN", 0),
            new LocaleEntry("kn-IN", 0), new LocaleEntry("mr-IN", 0), new LocaleEntry("sa-IN", 0), new LocaleEntry("mn-MN", 1251),
            new LocaleEntry("gl-ES", 1252), new LocaleEntry("kok-IN", 0), new LocaleEntry("syr-SY", 0), new LocaleEntry("dv-MV", 0),
            new LocaleEntry("ar-IQ", 1256), new LocaleEntry("zh-CN", 936), new LocaleEntry("de-CH", 1252), new LocaleEntry("en-GB",
                    1252), new LocaleEntry("es-MX", 1252), new LocaleEntry("fr-BE", 1252), new LocaleEntry("it-CH", 1252),
            new LocaleEntry("nl-BE", 1252), new LocaleEntry("nn-NO", 1252), new LocaleEntry("pt-PT", 1252), new LocaleEntry("sv-FI",
                    1252), new LocaleEntry("ms-BN", 1252), new LocaleEntry("ar-EG", 1256), new LocaleEntry("zh-HK", 950),
            new LocaleEntry("de-AT", 1252), new LocaleEntry("en-AU", 1252), new LocaleEntry("es-ES", 1252), new LocaleEntry("fr-CA",
                    1252), new LocaleEntry("ar-LY", 1256), new LocaleEntry("zh-SG", 936), new LocaleEntry("de-LU", 1252),
            new LocaleEntry("en-CA", 1252), new LocaleEntry("es-GT", 1252), new LocaleEntry("fr-CH", 1252), new LocaleEntry("ar-DZ",
                    1256), new LocaleEntry("zh-MO", 950), new LocaleEntry("de-LI", 1252), new LocaleEntry("en-NZ", 1252),
            new LocaleEntry("es-CR", 1252), new LocaleEntry("fr-LU", 1252), new LocaleEntry("ar-MA", 1256), new LocaleEntry("en-IE",
                    1252), new LocaleEntry("es-PA", 1252), new LocaleEntry("fr-MC", 1252), new LocaleEntry("ar-TN", 1256),
            new LocaleEntry("en-ZA", 1252), new LocaleEntry("es-DO", 1252), new LocaleEntry("ar-OM", 1256), new LocaleEntry("en-JM",
                    1252), new LocaleEntry("es-VE", 1252), new LocaleEntry("ar-YE", 1256), new LocaleEntry("en-029", 1252),
            new LocaleEntry("es-CO", 1252), new LocaleEntry("ar-SY", 1256), new LocaleEntry("en-BZ", 1252), new LocaleEntry("es-PE",
                    1252), new LocaleEntry("ar-JO", 1256), new LocaleEntry("en-TT", 1252), new LocaleEntry("es-AR", 1252),
            new LocaleEntry("ar-LB", 1256), new LocaleEntry("en-ZW", 1252), new LocaleEntry("es-EC", 1252), new LocaleEntry("ar-KW",
                    1256), new LocaleEntry("en-PH", 1252), new LocaleEntry("es-CL", 1252), new LocaleEntry("ar-AE", 1256),
            new LocaleEntry("es-UY", 1252), new LocaleEntry("ar-BH", 1256), new LocaleEntry("es-PY", 1252), new LocaleEntry("ar-QA",
                    1256), new LocaleEntry("es-BO", 1252), new LocaleEntry("es-SV", 1252), new LocaleEntry("es-HN", 1252),
            new LocaleEntry("es-NI", 1252), new LocaleEntry("es-PR", 1252), new LocaleEntry("am-ET", 0), new LocaleEntry("sma-NO",
                    1252), new LocaleEntry("gd-GB", 1252), new LocaleEntry("en-MY", 1252), new LocaleEntry("prs-AF", 1256),
            new LocaleEntry("bn-BD", 0), new LocaleEntry("wo-SN", 1252), new LocaleEntry("rw-RW", 1252), new LocaleEntry("qut-GT",
                    1252), new LocaleEntry("sah-RU", 1251), new LocaleEntry("gsw-FR", 1252), new LocaleEntry("co-FR", 1252),
            new LocaleEntry("oc-FR", 1252), new LocaleEntry("mi-NZ", 0), new LocaleEntry("ga-IE", 1252), new LocaleEntry("se-SE",
                    1252), new LocaleEntry("br-FR", 1252), new LocaleEntry("smn-FI", 1252), new LocaleEntry("moh-CA", 1252),
            new LocaleEntry("arn-CL", 1252), new LocaleEntry("ii-CN", 0), new LocaleEntry("dsb-DE", 1252), new LocaleEntry("ig-NG",
                    1252), new LocaleEntry("kl-GL", 1252), new LocaleEntry("lb-LU", 1252), new LocaleEntry("ba-RU", 1251),
            new LocaleEntry("nso-ZA", 1252), new LocaleEntry("quz-BO", 1252), new LocaleEntry("yo-NG", 1252), new LocaleEntry(
                    "fil-PH", 1252), new LocaleEntry("ps-AF", 0), new LocaleEntry("fy-NL", 1252), new LocaleEntry("ne-NP", 0),
            new LocaleEntry("se-NO", 1252), new LocaleEntry("si-LK", 0), new LocaleEntry("lo-LA", 0), new LocaleEntry("km-KH", 0),
            new LocaleEntry("cy-GB", 1252), new LocaleEntry("bo-CN", 0), new LocaleEntry("sms-FI", 1252), new LocaleEntry("as-IN", 0),
            new LocaleEntry("ml-IN", 0), new LocaleEntry("en-IN", 1252), new LocaleEntry("or-IN", 0), new LocaleEntry("bn-IN", 0),
            new LocaleEntry("tk-TM", 1250), new LocaleEntry("mt-MT", 0), new LocaleEntry("se-FI", 1252), new LocaleEntry("zu-ZA",
                    1252), new LocaleEntry("xh-ZA", 1252), new LocaleEntry("tn-ZA", 1252), new LocaleEntry("hsb-DE", 1252),
            new LocaleEntry("smj-NO", 1252), new LocaleEntry("rm-CH", 1252), new LocaleEntry("smj-SE", 1252), new LocaleEntry(
                    "quz-EC", 1252), new LocaleEntry("quz-PE", 1252), new LocaleEntry("hr-BA", 1250), new LocaleEntry("sma-SE", 1252),
            new LocaleEntry("en-SG", 1252), new LocaleEntry("ug-CN", 1256), new LocaleEntry("es-US", 1252), new LocaleEntry(
                    "zh-HANS", 936), new LocaleEntry("zh-HANT", 950), new LocaleEntry("fa-AF", 1256), new LocaleEntry("en-VI", 1252),
            new LocaleEntry("en-BE", 1252), new LocaleEntry("en-BW", 1252), new LocaleEntry("en-HK", 1252), new LocaleEntry("en-MH",
                    1252), new LocaleEntry("en-MT", 1252), new LocaleEntry("en-NA", 1252), new LocaleEntry("en-PK", 1252),
            new LocaleEntry("de-BE", 1252) };

    /**
     * Represents an entry in the code pages to name table.
     * 
     */
    static final class CodePageEntry {
        /** The code page. */
        private final int codePage;
        /** The known aliases for the code page. */
        private final String[] aliases;

        /**
         * Creates an entry.
         * 
         * @param codePage
         *            the code page
         * @param aliases
         *            the aliases
         */
        CodePageEntry(int codePage, String[] aliases) {
            // Matched with == in charsetNameForCodePage; only the first entry with a given value
            // can be reached, because the scan stops there.
            this.codePage = codePage;
            // Tried in array order, so the earliest alias the JVM supports decides the returned
            // name.
            this.aliases = aliases;
        }

        /**
         * Finds the first alias supported by the runtime.
         * 
         * @return the canonical name of the first supported alias, or null if none is supported
         */
        public final String firstSupportedAlias() {
            // Stays null if every alias fails or the array is empty; charsetNameForCodePage turns
            // null into "US-ASCII".
            String name = null;
            for (String alias : aliases) {
                try { // attempt to get the name
                    // Charset.forName throws IllegalCharsetNameException for a malformed name and
                    // UnsupportedCharsetException for a charset the JVM lacks. name() returns the
                    // canonical name rather than the alias, so "cp1252" resolves to
                    // "windows-1252".
                    name = Charset.forName(alias).name();
                    // Stops at the first success, so later aliases are not probed and name keeps
                    // the first canonical name found.
                    break;
                } catch (Exception exception) {
                    // The guard skips building the message when debug output is off; LogFacade
                    // reports false here until a delegate has been set.
                    if (LogFacade.isDebugEnabled()) {
                        LogFacade.debug("Alias unrecognised by system: " + alias);
                    }
                    // Runs whether or not debug is enabled, but LogFacade drops it while no
                    // delegate is set, so a failed probe costs only the exception.
                    LogFacade.logException(exception); // log details of exception
                }
            }
            // Null means no alias in this entry is usable on this runtime.
            return name;
        }
    }

    /**
     * Mapping from code page to the known charset aliases, tried in order.
     */
    private static final CodePageEntry[] CODE_PAGE_ALIASES = {
            new CodePageEntry(874, new String[] { "windows-874", "TIS-620", "x-windows-874", "ms-874", "ms874", "cp874", "ibm-874",
                    "TIS-620", "ibm-9066", "MS874", "eucTH", "tis620.2533", "windows-874-2000" }),

            new CodePageEntry(932, new String[] { "windows-932", "Shift_JIS", "windows-31j", "ibm-943_VSUB_VPUA", "IBM-943C",
                    "csWindows31J", "cp943c", "csShiftJIS", "ibm-943_P15A-2003", "pck", "sjis", "ms932", "x-sjis", "ibm-943",
                    "MS_Kanji", "x-ms-cp932", "cp932", "windows-31j", "MS932" }),

            new CodePageEntry(936, new String[] { "windows-936", "GBK", "windows-936-2000", "csGB2312", "EUC-CN", "gb2312-1980",
                    "CP936", "csISO58GB231280", "GB2312", "GBK", "iso-ir-58", "GB_2312-80", "chinese", "MS936" }),

            new CodePageEntry(949, new String[] { "windows-949", "EUC-KR", "x-windows-949", "5601", "KSC_5601", "EUC-KR",
                    "iso-ir-149", "windows-949-2000", "ms949", "KS_C_5601-1987", "KS_C_5601-1989", "windows-949", "csEUCKR",
                    "korean", "csKSC56011987", "ms_949", "windows949" }),

            new CodePageEntry(950, new String[] { "windows-950", "Big5", "csBig5", "windows-950-2000", "x-big5", "x-windows-950",
                    "ms950" }),

            new CodePageEntry(1250, new String[] { "windows-1250", "cp1250", "ibm-5346_P100-1998", "ibm-5346", "cp5346" }),

            new CodePageEntry(1251, new String[] { "windows-1251", "ibm-5347", "ANSI1251", "cp1251", "ibm-5347_P100-1998",
                    "ansi-1251", "cp5347" }),

            new CodePageEntry(1252, new String[] { "windows-1252", "ibm-5348", "cp1252", "ibm-5348_P100-1997", "cp5348" }),

            new CodePageEntry(1253, new String[] { "windows-1253", "cp1253", " ibm-5349_P100-1998", "ibm-5349", "cp5349" }),

            new CodePageEntry(1254, new String[] { "windows-1254", "cp1254", "windows-1254", "ibm-5350", "ibm-5350_P100-1998",
                    "cp5350" }),

            new CodePageEntry(1255, new String[] { "windows-1255", "ibm-9447_P100-2002", "ibm-9447", "cp1255" }),

            new CodePageEntry(1256, new String[] { "windows-1256", "ibm-9448_X100-2005", "ibm-9448", "cp1256" }),

            new CodePageEntry(1257, new String[] { "windows-1257", "cp1257", "ibm-9449", "windows-1257", "ibm-9449_P100-2002",
                    "cp5353" }),
            new CodePageEntry(1258, new String[] { "windows-1258", "cp1258", "ibm-5354_P100-1998", "windows-1258", "ibm-5354" }) };

    /**
     * Get the charset name for a given language and country code. A null argument is treated as an empty string; if no
     * supported charset is found for the resulting tag, US-ASCII is returned.
     * 
     * @param language
     *            the language
     * @param country
     *            the country
     * @return the charset name
     */
    public static final String charsetNameForLocale(String language, String country) {
        // A null language becomes empty, so a null language with country "US" builds "-US". That
        // tag matches no entry and resolves to "US-ASCII".
        if (language == null) {
            language = "";
        }
        // A null country is treated the same way, so "en" with null builds "en-", which also
        // matches nothing.
        if (country == null) {
            country = "";
        }
        // Plain concatenation, so longer codes fit as they are. For example, "kok" and "IN" give
        // "kok-IN", and "en" and "029" give "en-029". Another example: "de" and "AT" give "de-AT",
        // which maps to 1252.
        final String tag = language + "-" + country;
        return findCodePage(tag);
    }

    /**
     * Find the code page given a locale tag.
     * 
     * @param localeTag
     *            the locale tag
     * @return the charset name
     */
    private static String findCodePage(final String localeTag) {
        // 0 is the result when no tag matches; no alias entry has that code page, so the lookup
        // ends in "US-ASCII".
        int codePage = 0;
        // For a null tag the scan is skipped and codePage stays 0.
        if (localeTag != null) {
            for (LocaleEntry entry : LOCALE_CODE_PAGES) {
                // compareToIgnoreCase returns 0 only for strings that are equal ignoring case, so
                // "EN-us" matches "en-US". The first match in table order ends the scan.
                if (entry.localeTag.compareToIgnoreCase(localeTag) == 0) {
                    codePage = entry.codePage;
                    break;
                }
            }
        }
        // For example, "ja-JP" gives 932, and the first supported alias of that entry becomes the
        // result.
        return charsetNameForCodePage(codePage);
    }

    /**
     * Get the standard charset name for the code page specified.
     * 
     * @param codePage
     *            code page
     * @return standard charset name
     */
    private static final String charsetNameForCodePage(int codePage) {
        // Remains null unless a matching entry produces a supported alias.
        String name = null;
        for (CodePageEntry entry : CODE_PAGE_ALIASES) {

            // For example, "ar-SA" yields 1256 and matches the entry whose aliases begin with
            // "windows-1256".
            if (codePage == entry.codePage) {
                // The scan stops after the first matching entry. If none of that entry's aliases
                // is supported, name stays null and no later entry is consulted.
                name = entry.firstSupportedAlias();
                break;
            }
        }

        // This fallback covers code page 0, a code page absent from CODE_PAGE_ALIASES, and an
        // entry with no supported alias, so callers do not receive null from charsetNameForLocale.
        return (name == null ? "US-ASCII" : name);
    }
}
