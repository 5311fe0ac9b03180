package com.syvinex.zmps.conversion.markup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * An element's local name leads to the code its handlers switch on and back; the 60 built-in
 * sheet table styles take codes 244 to 303, which TableStyleParser maps to its presets.
 */
public class ElementIdTest {

    @Test
    public void namesAndCodesLeadToEachOther() {
        assertEquals(2215, ElementId.ofName("tblStyleLst").getCode());
        assertEquals(2053, ElementId.fromName("solidFill").getCode());
        assertSame(ElementId.ofName("tblStyle"), ElementId.of(2213));
        assertEquals("wholeTbl", ElementId.of(2394).toString());

        assertEquals(244, ElementId.ofName("TableStyleDark1").getValue());
        assertEquals(303, ElementId.ofName("TableStyleMedium9").getValue());
        assertEquals(287, ElementId.ofName("TableStyleMedium2").getValue());

        // The worksheet's table-part list and its entries, as SpreadsheetRoot and RelationshipList switch.
        assertEquals(2179, ElementId.ofName("tablePart").getCode());
        assertEquals(2180, ElementId.ofName("tableParts").getCode());
        assertEquals(2181, ElementId.ofName("tableStyle").getCode());

        // Names are matched with their case; unknown names and codes give nothing.
        assertNull(ElementId.ofName("TBLSTYLELST"));
        assertNull(ElementId.ofName("noSuchElement"));
        assertNull(ElementId.of(-1));
        assertNull(ElementId.of(1000000));
    }
}
