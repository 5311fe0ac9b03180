package com.syvinex.zmps.conversion.slide;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Auto-numbered bullets: the number in the scheme's digits, case and wrapping. */
public class NumberingFormatterTest {
    @Test
    public void numbersTakeTheirSchemesDigitsCaseAndWrapping() {
        NumberingFormatter f = new NumberingFormatter();
        assertEquals("3.", f.format("arabicPeriod", 3));
        assertEquals("12)", f.format("arabicParenR", 12));
        assertEquals("(c)", f.format("alphaLcParenBoth", 3));
        assertEquals("Z.", f.format("alphaUcPeriod", 26));
        assertEquals("BB.", f.format("alphaUcPeriod", 28));    // past Z the letter repeats
        assertEquals("xiv)", f.format("romanLcParenR", 14));
        assertEquals("(CMXXXIV)", f.format("romanUcParenBoth", 934));
    }
}
