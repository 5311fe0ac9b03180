package com.syvinex.zmps.conversion.slide;

import static org.junit.Assert.assertEquals;

import app.anim.parse.PresentationPropsElement;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** The presentation part gives SlideListener the slide size (sldSz, in EMU) and the slides in
 *  their order, by relationship id. */
public class PresentationPartTest {
    private static final String PRESENTATION = "<p:presentation"
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\""
            + " xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\">"
            + "<p:sldMasterIdLst><p:sldMasterId id=\"2147483648\" r:id=\"rId1\"/></p:sldMasterIdLst>"
            + "<p:sldIdLst><p:sldId id=\"256\" r:id=\"rId2\"/><p:sldId id=\"257\" r:id=\"rId3\"/></p:sldIdLst>"
            + "<p:sldSz cx=\"9144000\" cy=\"6858000\" type=\"screen4x3\"/><p:notesSz cx=\"6858000\" cy=\"9144000\"/>"
            + "</p:presentation>";

    private PresentationPropsElement presentation;

    @Test
    public void slideSizeAndSlideListAreRead() throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                presentation = (PresentationPropsElement) p.getAncestor(0).handler;
            }
        }, 24, ElementId.of(1743));
        parser.parseStream(new ByteArrayInputStream(PRESENTATION.getBytes("UTF-8")));

        // SlideListener divides by 635 EMU a twip: a 10 x 7.5 inch page of 14400 x 10800 twips.
        assertEquals(9144000, presentation.sldSz.width);
        assertEquals(6858000, presentation.sldSz.height);
        assertEquals(2, presentation.sldIdLst.slideIds.size());
        assertEquals("rId3", presentation.sldIdLst.slideIds.get(1).relId);
        assertEquals(257L, presentation.sldIdLst.slideIds.get(1).slideId);
    }
}
