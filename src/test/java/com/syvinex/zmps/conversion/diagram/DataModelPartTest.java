package com.syvinex.zmps.conversion.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.conversion.model.DiagramPoint;
import app.conversion.model.LinkEntry;
import app.conversion.model.PointType2;
import app.conversion.model.StyleEntry;
import app.docx.drawingml.ShapeContent;

import com.sysafen.schema.xml.drawing.media.ImageData;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

/** A SmartArt data part parses into its points, their text and presentation names, the connections between them and the drawing part it names. */
public class DataModelPartTest {
    private static String id(int n) {
        return String.format("{8A1F4B5E-0000-0000-0000-%012d}", n);
    }

    private static final String DATA_MODEL = "<dgm:dataModel"
            + " xmlns:dgm=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\""
            + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"><dgm:ptLst>"
            + "<dgm:pt modelId=\"" + id(1) + "\" type=\"doc\"><dgm:prSet loCatId=\"list\"/><dgm:spPr/>"
            + "<dgm:t><a:bodyPr/><a:lstStyle/><a:p><a:endParaRPr lang=\"en-US\"/></a:p></dgm:t></dgm:pt>"
            + "<dgm:pt modelId=\"" + id(2) + "\"><dgm:prSet phldrT=\"[Text]\"/><dgm:spPr/>"
            + "<dgm:t><a:bodyPr/><a:lstStyle/><a:p><a:r><a:rPr lang=\"en-US\"/><a:t>One</a:t></a:r></a:p></dgm:t></dgm:pt>"
            + "<dgm:pt modelId=\"" + id(3) + "\" type=\"parTrans\" cxnId=\"" + id(4) + "\"><dgm:prSet/><dgm:spPr/></dgm:pt>"
            + "<dgm:pt modelId=\"" + id(5) + "\" type=\"pres\"><dgm:prSet presAssocID=\"" + id(2) + "\" presName=\"node\""
            + " presStyleLbl=\"node1\" presStyleIdx=\"0\" presStyleCnt=\"1\"><dgm:presLayoutVars><dgm:bulletEnabled val=\"1\"/>"
            + "</dgm:presLayoutVars></dgm:prSet><dgm:spPr/></dgm:pt></dgm:ptLst>"
            + "<dgm:cxnLst><dgm:cxn modelId=\"" + id(4) + "\" srcId=\"" + id(1) + "\" destId=\"" + id(2) + "\" srcOrd=\"0\" destOrd=\"0\""
            + " parTransId=\"" + id(3) + "\" sibTransId=\"" + id(6) + "\"/></dgm:cxnLst>"
            + "<dgm:bg><a:noFill/></dgm:bg><dgm:whole><a:ln><a:noFill/></a:ln></dgm:whole>"
            + "<dgm:extLst><a:ext uri=\"http://schemas.microsoft.com/office/drawing/2008/diagram\">"
            + "<dsp:dataModelExt xmlns:dsp=\"http://schemas.microsoft.com/office/drawing/2008/diagram\" relId=\"rId6\""
            + " minVer=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\"/></a:ext></dgm:extLst></dgm:dataModel>";

    private StyleEntry model;

    @Test
    public void pointsTextConnectionsAndDrawingPartParse() throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                model = (StyleEntry) p.getAncestor(0).handler;
            }
        }, 4, ElementId.of(823));
        parser.parseStream(new ByteArrayInputStream(DATA_MODEL.getBytes("UTF-8")));

        List<DiagramPoint> points = model.pointList.points;
        assertEquals(4, points.size());
        assertEquals(PointType2.DOC, points.get(0).type);
        assertEquals(id(2), points.get(1).modelId);
        ShapeContent run = (ShapeContent) points.get(1).format.paragraphs.get(0).children.get(0);
        assertEquals("One", run.text9);
        assertEquals("node", points.get(3).propertySet.presName);
        assertEquals(id(2), points.get(3).propertySet.presAssocID);
        assertEquals("node1", points.get(3).propertySet.presStyleLbl);

        LinkEntry link = model.linkList.links.get(0);
        assertEquals(id(1), link.srcId);
        assertEquals(id(2), link.destId);
        assertNotNull(model.background);    // the background
        assertNotNull(model.whole);  // the whole diagram's line and effects
        // the extension names the part that holds the diagram's drawn shapes
        assertEquals("rId6", ((ImageData.Embedded) model.extensionList.items.get(0).value).embedId);
    }
}
