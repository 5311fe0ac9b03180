package com.syvinex.zmps.conversion.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.anim.parse.BackgroundElement;
import app.anim.parse.LayoutElement;
import app.anim.parse.TextBodyHandler;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * Placeholder text inheritance: a layout placeholder's list style is laid level by level over the
 * master's body style, as the master and layout parsers build them.
 */
public class StyleSetTest {
    private static final String NS = " xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\""
            + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"";

    private Object parsed;

    private Object parse(String xml, int code) throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                parsed = p.getAncestor(0).handler;
            }
        }, 24, ElementId.of(code));
        parser.parseStream(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        return parsed;
    }

    @Test
    public void layoutLevelsOverrideTheMasterAndInheritTheRest() throws Exception {
        TextBodyHandler master = (TextBodyHandler) parse("<p:sldMaster" + NS + "><p:cSld><p:spTree/></p:cSld>"
                + "<p:txStyles><p:bodyStyle>"
                + "<a:lvl1pPr marL=\"342900\" indent=\"-342900\" algn=\"l\">"
                + "<a:spcBef><a:spcPct val=\"20000\"/></a:spcBef>"
                + "<a:buFont typeface=\"Arial\"/><a:buChar char=\"&#8226;\"/>"
                + "<a:defRPr sz=\"3200\" b=\"1\"><a:solidFill><a:schemeClr val=\"tx1\"/></a:solidFill>"
                + "<a:latin typeface=\"Calibri\"/></a:defRPr></a:lvl1pPr>"
                + "<a:lvl2pPr marL=\"742950\"><a:defRPr sz=\"2800\"/></a:lvl2pPr>"
                + "</p:bodyStyle></p:txStyles></p:sldMaster>", 2026);
        LayoutElement layout = (LayoutElement) parse("<p:sldLayout" + NS + "><p:cSld><p:spTree>"
                + "<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Text\"/><p:cNvSpPr/><p:nvPr><p:ph idx=\"1\"/></p:nvPr></p:nvSpPr>"
                + "<p:spPr/><p:txBody><a:bodyPr/><a:lstStyle>"
                + "<a:lvl1pPr algn=\"ctr\"><a:buNone/><a:defRPr sz=\"4400\">"
                + "<a:solidFill><a:srgbClr val=\"FF0000\"/></a:solidFill></a:defRPr></a:lvl1pPr>"
                + "</a:lstStyle><a:p/></p:txBody></p:sp></p:spTree></p:cSld></p:sldLayout>", 2022);

        StyleSet masterSet = new StyleSet(master.textStyles.body, null);
        BackgroundElement placeholder = (BackgroundElement) layout.commonSlideData.shapeTree.children.get(0);
        StyleSet layoutSet = new StyleSet(placeholder.textBody.listStyle, masterSet);

        Style top = layoutSet.getStyle(0);
        assertEquals("ctr", top.fillType);
        assertEquals(4400, top.fontSize);
        assertEquals(342900, top.lineColor);
        assertEquals(-342900, top.fillColor);
        assertEquals("Calibri", top.fontFace);
        assertEquals("\u2022", top.prefix);
        assertEquals("Arial", top.suffix);
        assertEquals(20000.0f, top.scaleY, 0f);
        assertTrue(top.wrapText);
        assertTrue(top.dashed);
        // the layout's own colour replaces the master's scheme colour
        assertEquals(255, top.fillPaint.value.red);
        assertEquals(0, top.fillPaint.value.blue);
        assertNull(top.fillPattern);
        assertNotNull(masterSet.getStyle(0).fillPattern);
        assertEquals(3200, masterSet.getStyle(0).fontSize);

        Style second = layoutSet.getStyle(1);
        assertEquals(2800, second.fontSize);
        assertEquals(742950, second.lineColor);
        assertEquals("l", second.fillType);
        assertEquals(1800, layoutSet.getStyle(2).fontSize);
    }
}
