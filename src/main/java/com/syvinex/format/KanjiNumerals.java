/*
 * Turns decimal digits and place positions into entries of static character tables. getNumeralSet
 * builds, once for the class, a map from set ids 0, 1 and 2 to NumeralSet objects that pair digit
 * and unit tables with formal variants. formatDigit and formatGroup look up the set and pick the
 * formal variant when their last argument is 1. An unknown set id yields the input digit unchanged
 * or an empty unit.
 */
package com.syvinex.format;

import java.util.HashMap;

public final class KanjiNumerals {

    private static HashMap<Integer, NumeralSet> numeralSets;

    /**
     * Digit tables have eleven entries indexed by values 0 to 10; unit tables have seven, with
     * index 0 empty for the ones place.
     */
    private static String[] digitsPlain = { "\u3007", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d",
            "\u4e03", "\u516b", "\u4e5d", "\u5341" };

    private static String[] digitsLegal = { "\u96f6", "\u58f9", "\u8d30", "\u53c1", "\u8086", "\u4f0d", "\u9646",
            "\u67d2", "\u634c", "\u7396", "\u62fe" };

    private static String[] digitsAlt1 = { "\u58f1", "\u58f9", "\u5f10", "\u53c2", "\u56db", "\u4f0d", "\u516d",
            "\u4e03", "\u516b", "\u4e5d", "\u62fe" };

    private static String[] digitsAlt2 = { "\u96f6", "\u58f9", "\u8cb3", "\uf96b", "\u56db", "\u4f0d", "\u516d",
            "\u4e03", "\u516b", "\u4e5d", "\u62fe" };

    private static String[] unitsPlain = { "", "\u5341", "\u767e", "\u5343", "\u4e07", "\u4ebf", "\u5146" };

    private static String[] unitsLegal = { "", "\u62fe", "\u4f70", "\u4edf", "\u4e07", "\u4ebf", "\u5146" };

    private static String[] unitsAlt1 = { "", "\u5341", "\u767e", "\u5343", "\u4e07", "\u5104", "\u5146" };

    private static String[] unitsAlt2 = { "", "\u62fe", "\u767e", "\u9621", "\u842c", "\u5104", "\u5146" };

    /**
     * Maps a digit position counted from the right to a unit. Positions 1 to 3 use indexes 1 to 3,
     * and multiples of four use 3 plus position/4, so 4 gives index 4, 8 gives 5 and 12 gives 6.
     * Other positions use position%4, so 5 gives 1. Position 16 gives 7 and returns empty, as does
     * position 0.
     */
    public final String formatGroup(final int setId, final int position, final int digitSet) {
        NumeralSet set = getNumeralSet(setId);
        String group = "";
        if (position != 0 && set != null) {
            int subIndex = position % 4;
            int superIndex = position / 4;
            int index = subIndex == 0 && superIndex != 0 ? superIndex + 3 : subIndex;
            if (index >= 0 && index <= 6) {
                group = digitSet == 1 ? set.formalUnits[index] : set.units[index];
            }
        }
        return group;
    }

    public final String formatDigit(final int setId, final char digit, final int digitSet) {
        String formatted;
        NumeralSet set = getNumeralSet(setId);
        if (set == null) {
            formatted = Character.toString(digit);
        } else {
            // The digit's numeric value indexes the table directly, so '7' picks entry 7.
            int position = Character.getNumericValue(digit);
            formatted = digitSet == 1 ? set.formalDigits[position] : set.digits[position];
        }
        return formatted;
    }

    private NumeralSet getNumeralSet(final int setId) {
        // The map is static, so the sets built on the first call serve every instance.
        if (numeralSets == null) {
            numeralSets = new HashMap<Integer, NumeralSet>();

            NumeralSet set = new NumeralSet(this, digitsPlain, unitsPlain, digitsLegal, unitsLegal);
            numeralSets.put(new Integer(0), set);

            set = new NumeralSet(this, digitsPlain, unitsAlt1, digitsAlt1, unitsAlt2);
            numeralSets.put(new Integer(1), set);

            set = new NumeralSet(this, digitsPlain, unitsAlt1, digitsAlt2, unitsAlt2);
            numeralSets.put(new Integer(2), set);
        }

        Integer result = new Integer(setId);
        return numeralSets.containsKey(result) ? numeralSets.get(result) : null;
    }
}
