package com.syvinex.zmps.conversion.chart3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.docx.drawingml.LineProperties;

import com.syvinex.zmps.conversion.layout.StrokeStyle;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** A DrawingML outline (a:ln) as the chart and slide converters turn it into a stroke. */
public class LineStyleConverterTest {
    private Object parsed;

    private LineProperties parse(String inner, String attributes) throws Exception {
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
        }, 0, ElementId.of(1399));
        String xml = "<a:ln xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" " + attributes + ">"
                + inner + "</a:ln>";
        parser.parseStream(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        return (LineProperties) parsed;
    }

    @Test
    public void dashCapCompoundAndArrowEndsAreMapped() throws Exception {
        StrokeStyle s = new LineStyleConverter().convert(parse(
                "<a:prstDash val=\"lgDash\"/><a:headEnd type=\"oval\" w=\"sm\" len=\"lg\"/>"
                + "<a:tailEnd type=\"triangle\" w=\"lg\" len=\"sm\"/>", "w=\"12700\" cap=\"rnd\" cmpd=\"dbl\""), false);
        assertFalse(s.hidden);
        assertEquals(7, s.dashStyle);
        assertEquals(0, s.lineCap);
        assertEquals(1, s.lineType);
        assertEquals(1, s.endArrowType);
        assertEquals(2, s.endArrowWidth);
        assertEquals(0, s.endArrowLength);
        assertEquals(4, s.startArrowType);
        assertEquals(0, s.startArrowWidth);
        assertEquals(2, s.startArrowLength);

        assertEquals(1, new LineStyleConverter().convert(parse("", "cap=\"sq\""), false).lineCap);
    }

    @Test
    public void headEndIsMappedWithoutTailEnd() throws Exception {
        LineProperties line = parse("<a:headEnd type=\"stealth\" w=\"lg\" len=\"sm\"/>", "");
        for (StrokeStyle s : new StrokeStyle[] { new LineStyleConverter().convert(line, false),
                new ChartConverter(null).convertLineStyle(line, false, false, null, -1, new StrokeStyle()) }) {
            assertEquals(2, s.startArrowType);
            assertEquals(2, s.startArrowWidth);
            assertEquals(0, s.startArrowLength);
        }
    }

    @Test
    public void noFillOrNoOutlineHidesTheLine() throws Exception {
        assertTrue(new LineStyleConverter().convert(parse("<a:noFill/>", "w=\"9525\""), false).hidden);
        assertTrue(new LineStyleConverter().convert(null, false).hidden);
    }
}
