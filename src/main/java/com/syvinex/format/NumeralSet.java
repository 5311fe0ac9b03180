/*
 * Holds one numeral style for KanjiNumerals: plain digits and units, plus the formal variants
 * chosen when the digit-set argument is 1.
 */
package com.syvinex.format;

class NumeralSet {

    String[] digits;

    String[] units;

    String[] formalDigits;

    String[] formalUnits;

    /**
     * Each non-null array is copied into a new array, so later changes to the caller's array do
     * not reach this set. A null argument leaves its field null.
     */
    NumeralSet(final KanjiNumerals numerals, final String[] digits, final String[] units, final String[] altDigits,
            final String[] altUnits) {
        int len;

        if (digits != null) {
            len = digits.length;

            this.digits = new String[len];
            System.arraycopy(digits, 0, this.digits, 0, len);
        }

        if (units != null) {
            len = units.length;

            this.units = new String[len];
            System.arraycopy(units, 0, this.units, 0, len);
        }

        if (altDigits != null) {
            len = altDigits.length;

            formalDigits = new String[len];
            System.arraycopy(altDigits, 0, formalDigits, 0, len);
        }

        if (altUnits != null) {
            len = altUnits.length;

            formalUnits = new String[len];
            System.arraycopy(altUnits, 0, formalUnits, 0, len);
        }

    }
}
