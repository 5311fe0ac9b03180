package com.syvinex.zmps.conversion.chart2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The sheet's paper code, orientation and zoom give the page size in twips. */
public class PaperSizeTest {

    @Test
    public void paperCodeGivesPageInTwipsAndLandscapeSwapsSides() {
        PaperSize a4 = new PaperSize();
        a4.setPaperSize(9, false, 1.0);
        assertEquals(11908, a4.getPaperWidth());
        assertEquals(16848, a4.getPaperHeight());

        PaperSize legal = new PaperSize();
        legal.setPaperSize(5, true, 0.5);
        assertEquals(20160, legal.getPaperWidth());
        assertEquals(12240, legal.getPaperHeight());
        assertEquals(0.5, legal.getScale(), 0.0);
    }

    @Test
    public void unknownCodeFallsBackToLetterAndCode135KeepsItsOwnScale() {
        PaperSize unknown = new PaperSize();
        unknown.setPaperSize(77, false, 1.0);
        assertEquals(12240, unknown.getPaperWidth());
        assertEquals(15840, unknown.getPaperHeight());

        PaperSize small = new PaperSize();
        small.setPaperSize(135, false, 1.0);
        assertEquals(0.58, small.getScale(), 0.0);
        assertEquals(8395, small.getPaperWidth());
    }
}
