package com.syvinex.format;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Today's date in the Japanese table's formats, as a slide's date field shows it. */
public class LocaleDateFormatterTest {

    @Test
    public void japaneseYearMonthDayFormatsGiveTheDate() {
        LocaleDateFormatter formatter = new LocaleDateFormatter(1041);
        assertTrue(formatter.formatByIndex(5).matches("\\d{4}\u5e74\\d{1,2}\u6708\\d{1,2}\u65e5"));
        assertTrue(formatter.formatByIndex(6).matches("\\d{4}\u5e74\\d{1,2}\u6708\\d{1,2}\u65e5\\(.+\\)"));
    }
}
