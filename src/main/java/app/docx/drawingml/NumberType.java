package app.docx.drawingml;

/** The numbering scheme of an automatically numbered bullet. */
public enum NumberType {
    ALPHA_LC_PAREN_BOTH("alphaLcParenBoth"),
    ALPHA_UC_PAREN_BOTH("alphaUcParenBoth"),
    ALPHA_LC_PAREN_R("alphaLcParenR"),
    ALPHA_UC_PAREN_R("alphaUcParenR"),
    ALPHA_LC_PERIOD("alphaLcPeriod"),
    ALPHA_UC_PERIOD("alphaUcPeriod"),
    ARABIC_PAREN_BOTH("arabicParenBoth"),
    ARABIC_PAREN_R("arabicParenR"),
    ARABIC_PERIOD("arabicPeriod"),
    ARABIC_PLAIN("arabicPlain"),
    ROMAN_LC_PAREN_BOTH("romanLcParenBoth"),
    ROMAN_UC_PAREN_BOTH("romanUcParenBoth"),
    ROMAN_LC_PAREN_R("romanLcParenR"),
    ROMAN_UC_PAREN_R("romanUcParenR"),
    ROMAN_LC_PERIOD("romanLcPeriod"),
    ROMAN_UC_PERIOD("romanUcPeriod"),
    CIRCLE_NUM_DB_PLAIN("circleNumDbPlain"),
    CIRCLE_NUM_WD_BLACK_PLAIN("circleNumWdBlackPlain"),
    CIRCLE_NUM_WD_WHITE_PLAIN("circleNumWdWhitePlain"),
    ARABIC_DB_PERIOD("arabicDbPeriod"),
    ARABIC_DB_PLAIN("arabicDbPlain"),
    EA_1CHS_PERIOD("ea1ChsPeriod"),
    EA_1CHS_PLAIN("ea1ChsPlain"),
    EA_1CHT_PERIOD("ea1ChtPeriod"),
    EA_1CHT_PLAIN("ea1ChtPlain"),
    EA_1JPN_CHS_DB_PERIOD("ea1JpnChsDbPeriod"),
    EA_1JPN_KOR_PLAIN("ea1JpnKorPlain"),
    EA_1JPN_KOR_PERIOD("ea1JpnKorPeriod"),
    ARABIC_1MINUS("arabic1Minus"),
    ARABIC_2MINUS("arabic2Minus"),
    HEBREW_2MINUS("hebrew2Minus"),
    THAI_ALPHA_PERIOD("thaiAlphaPeriod"),
    THAI_ALPHA_PAREN_R("thaiAlphaParenR"),
    THAI_ALPHA_PAREN_BOTH("thaiAlphaParenBoth"),
    THAI_NUM_PERIOD("thaiNumPeriod"),
    THAI_NUM_PAREN_R("thaiNumParenR"),
    THAI_NUM_PAREN_BOTH("thaiNumParenBoth"),
    HINDI_ALPHA_PERIOD("hindiAlphaPeriod"),
    HINDI_NUM_PERIOD("hindiNumPeriod"),
    HINDI_NUM_PAREN_R("hindiNumParenR"),
    HINDI_ALPHA_1PERIOD("hindiAlpha1Period");

    private final String xmlName;

    private NumberType(String xmlName) {
        this.xmlName = xmlName;
    }

    /** Reads the markup value.
     *
     * @throws IllegalArgumentException For a value that is not one of the schema's.
     */
    public static NumberType fromValue(String value) {
        for (NumberType v : values()) {
            if (v.xmlName.equals(value)) {
                return v;
            }
        }
        throw new IllegalArgumentException(value);
    }

    public final String value() {
        return this.xmlName;
    }
}
