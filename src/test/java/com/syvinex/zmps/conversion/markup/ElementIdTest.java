package com.syvinex.zmps.conversion.markup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ElementIdTest {

    /** The parser looks a local name up and the handlers switch on the code it gives. */
    @Test
    public void namesGiveTheCodesTheHandlersSwitchOn() {
        assertEquals(44, ElementId.fromName("Default").getId());
        assertEquals(115, ElementId.fromName("Override").getId());
        assertEquals(217, ElementId.fromName("Relationship").getId());
        assertEquals(653, ElementId.fromName("chartSpace").getId());
        assertEquals(1036, ElementId.fromName("extLst").getId());
        assertEquals(2018, ElementId.fromName("sld").getId());
        assertEquals(2026, ElementId.fromName("sldMaster").getId());
        assertEquals(2403, ElementId.fromName("worksheet").getId());
        assertEquals(2418, ElementId.fromName("wsDr").getId());
    }

    /** Listeners compare ids with ==, so every lookup of a code gives the one instance. */
    @Test
    public void everyNamedCodeRoundTripsToTheSameInstance() {
        for (int code = 0; ElementId.of(code) != null; code++) {
            ElementId id = ElementId.of(code);
            assertSame(id, ElementId.fromCode(code));
            if (!id.toString().startsWith("#")) {
                assertSame(id, ElementId.fromName(id.toString()));
            }
        }
    }

    @Test
    public void unknownNamesAndCodesGiveNull() {
        assertNull(ElementId.fromName("AlternateContent"));
        assertNull(ElementId.fromName("SLD"));
        assertNull(ElementId.fromName(null));
        assertNull(ElementId.of(-1));
        assertNull(ElementId.of(100000));
    }
}
