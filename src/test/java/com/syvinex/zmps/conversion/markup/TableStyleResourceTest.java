package com.syvinex.zmps.conversion.markup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.docx.drawingml.StyleDefinition;
import app.docx.drawingml.StyleList;

import java.io.InputStream;

import org.junit.Test;

/**
 * The bundled table style list (the resource that slides' TableStylesParser reads through
 * Settings.getResourceStream) parses into the handler the root's code names, and the parser
 * hands each part of the style to that style's handler.
 */
public class TableStyleResourceTest {

    private StyleList parsed;

    @Test
    public void bundledTableStylesParseIntoTheirHandlers() throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                MarkupParser.ElementFrame frame = p.getAncestor(0);
                if (frame.elementId.getValue() == 2215) {
                    parsed = (StyleList) frame.handler;
                }
            }
        }, 0, ElementId.of(2215));
        InputStream in = getClass().getResourceAsStream(
                "/com/syvinex/zmps/conversion/resources/xml/tableStyles.xml");
        assertNotNull(in);
        parser.parseStream(in);
        in.close();

        assertNotNull(parsed);
        assertEquals("{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}", parsed.defaultStyleId);
        assertEquals(1, parsed.styleItems.size());
        StyleDefinition style = parsed.styleItems.get(0);
        assertEquals(parsed.defaultStyleId, style.styleId);
        // wholeTbl, band1H, firstRow and lastCol each reach their own slot.
        assertNotNull(style.textProps);
        assertNotNull(style.paragraphProps);
        assertNotNull(style.fill);
        assertNotNull(style.effects);
    }
}
