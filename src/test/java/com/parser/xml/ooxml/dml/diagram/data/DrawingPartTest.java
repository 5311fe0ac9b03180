package com.parser.xml.ooxml.dml.diagram.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.docx.drawingml.ShapeContent;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** A SmartArt drawing part parses into its shape tree: each shape's model id, style, shape
 *  properties, text and the text box (txXfrm) that DiagramConverter places the text in. */
public class DrawingPartTest {
    private static final String DRAWING = "<dsp:drawing"
            + " xmlns:dsp=\"http://schemas.microsoft.com/office/drawing/2008/diagram\""
            + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"><dsp:spTree>"
            + "<dsp:nvGrpSpPr><dsp:cNvPr id=\"0\" name=\"\"/><dsp:cNvGrpSpPr/></dsp:nvGrpSpPr><dsp:grpSpPr/>"
            + "<dsp:sp modelId=\"{5A3B0C11-0000-0000-0000-000000000002}\">"
            + "<dsp:nvSpPr><dsp:cNvPr id=\"0\" name=\"\"/><dsp:cNvSpPr/></dsp:nvSpPr>"
            + "<dsp:spPr><a:xfrm><a:off x=\"0\" y=\"12700\"/><a:ext cx=\"2286000\" cy=\"1371600\"/></a:xfrm>"
            + "<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></dsp:spPr>"
            + "<dsp:style><a:lnRef idx=\"2\"><a:scrgbClr r=\"0\" g=\"0\" b=\"0\"/></a:lnRef>"
            + "<a:fillRef idx=\"1\"><a:scrgbClr r=\"0\" g=\"0\" b=\"0\"/></a:fillRef>"
            + "<a:effectRef idx=\"0\"><a:scrgbClr r=\"0\" g=\"0\" b=\"0\"/></a:effectRef>"
            + "<a:fontRef idx=\"minor\"><a:schemeClr val=\"lt1\"/></a:fontRef></dsp:style>"
            + "<dsp:txBody><a:bodyPr anchor=\"ctr\" anchorCtr=\"1\"/><a:lstStyle/>"
            + "<a:p><a:r><a:rPr lang=\"en-US\"/><a:t>Plan</a:t></a:r></a:p></dsp:txBody>"
            + "<dsp:txXfrm><a:off x=\"40170\" y=\"52870\"/><a:ext cx=\"2205660\" cy=\"1291260\"/></dsp:txXfrm>"
            + "</dsp:sp></dsp:spTree></dsp:drawing>";

    private DiagramData drawing;

    @Test
    public void shapeTreeKeepsEachShapesStyleTextAndTextBox() throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                drawing = (DiagramData) p.getAncestor(0).handler;
            }
        }, 36, ElementId.of(955));
        parser.parseStream(new ByteArrayInputStream(DRAWING.getBytes("UTF-8")));

        assertEquals(1, drawing.diagram.elements.size());
        Shape shape = (Shape) drawing.diagram.elements.get(0);
        assertEquals(2060, shape.elementId.getCode());
        assertEquals("{5A3B0C11-0000-0000-0000-000000000002}", shape.modelId);
        assertNotNull(shape.properties);
        assertEquals(2L, shape.style.end.index);     // lnRef
        assertEquals(1L, shape.style.mid.index);     // fillRef
        ShapeContent run = (ShapeContent) shape.textBody.paragraphs.get(0).children.get(0);
        assertEquals("Plan", run.text9);
        assertTrue(shape.textBody.bodyProperties.anchorCenter);
        assertEquals("40170", shape.transform.extentsRef.x);
        assertEquals(2205660L, shape.transform.extents.width);
    }
}
