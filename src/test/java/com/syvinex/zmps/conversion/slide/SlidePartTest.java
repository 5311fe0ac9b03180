package com.syvinex.zmps.conversion.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.anim.parse.BackgroundElement;
import app.anim.parse.BlockHandler;
import app.anim.parse.PlaceholderType;
import app.anim.parse.ShapeRefHandler;
import app.anim.parse.ShapeContainerElement;
import app.anim.parse.ShowMasterElement;
import app.docx.drawingml.GradientStopHandler;
import app.docx.drawingml.ShapeContent;
import app.conversion.model.RelationshipIds;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

/** A slide part parses into the handlers the slide converter reads: shapes, text, picture, table, SmartArt, build list. */
public class SlidePartTest {
    private static final String SLIDE = "<p:sld"
            + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\""
            + " xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\">"
            + "<p:cSld><p:spTree><p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/>"
            + "<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Title 1\"/><p:cNvSpPr/><p:nvPr><p:ph type=\"title\"/></p:nvPr></p:nvSpPr>"
            + "<p:spPr><a:xfrm><a:off x=\"457200\" y=\"274638\"/><a:ext cx=\"8229600\" cy=\"1143000\"/></a:xfrm>"
            + "<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom><a:solidFill><a:schemeClr val=\"accent1\"/></a:solidFill>"
            + "<a:ln w=\"12700\"><a:solidFill><a:srgbClr val=\"000000\"/></a:solidFill></a:ln></p:spPr>"
            + "<p:txBody><a:bodyPr/><a:lstStyle/><a:p><a:r><a:rPr lang=\"en-US\" b=\"1\"><a:ln w=\"9525\"/><a:solidFill><a:srgbClr val=\"FF0000\"/></a:solidFill>"
            + "<a:effectLst/><a:latin typeface=\"Arial\"/><a:hlinkClick r:id=\"rId9\"/></a:rPr><a:t>Title</a:t></a:r></a:p></p:txBody></p:sp>"
            + "<p:pic><p:nvPicPr><p:cNvPr id=\"4\" name=\"Picture 3\"/><p:cNvPicPr/><p:nvPr/></p:nvPicPr>"
            + "<p:blipFill><a:blip r:embed=\"rId2\"/><a:stretch><a:fillRect/></a:stretch></p:blipFill>"
            + "<p:spPr><a:xfrm><a:off x=\"1\" y=\"2\"/><a:ext cx=\"3\" cy=\"4\"/></a:xfrm></p:spPr></p:pic>"
            + "<p:graphicFrame><p:nvGraphicFramePr><p:cNvPr id=\"5\" name=\"Table 4\"/><p:cNvGraphicFramePr/><p:nvPr/></p:nvGraphicFramePr>"
            + "<p:xfrm><a:off x=\"10\" y=\"20\"/><a:ext cx=\"30\" cy=\"40\"/></p:xfrm>"
            + "<a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/table\"><a:tbl>"
            + "<a:tblPr firstRow=\"1\"/><a:tblGrid><a:gridCol w=\"4064000\"/><a:gridCol w=\"4064000\"/></a:tblGrid>"
            + "<a:tr h=\"370840\"><a:tc><a:txBody><a:bodyPr/><a:p><a:r><a:t>A</a:t></a:r></a:p></a:txBody><a:tcPr/></a:tc>"
            + "<a:tc><a:txBody><a:bodyPr/><a:p><a:endParaRPr lang=\"en-US\"/></a:p></a:txBody><a:tcPr/></a:tc></a:tr>"
            + "</a:tbl></a:graphicData></a:graphic></p:graphicFrame>"
            + "<p:graphicFrame><p:nvGraphicFramePr><p:cNvPr id=\"6\" name=\"Diagram 5\"/><p:cNvGraphicFramePr/><p:nvPr/></p:nvGraphicFramePr>"
            + "<p:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"5\" cy=\"6\"/></p:xfrm>"
            + "<a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\">"
            + "<dgm:relIds xmlns:dgm=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\""
            + " r:dm=\"rId3\" r:lo=\"rId4\" r:qs=\"rId5\" r:cs=\"rId6\"/></a:graphicData></a:graphic></p:graphicFrame>"
            + "</p:spTree></p:cSld>"
            + "<p:timing><p:tnLst><p:par><p:cTn id=\"1\" nodeType=\"tmRoot\"/></p:par></p:tnLst>"
            + "<p:bldLst><p:bldP spid=\"2\" grpId=\"0\" build=\"p\"/></p:bldLst></p:timing><p:clrMapOvr><a:masterClrMapping/></p:clrMapOvr></p:sld>";

    private ShowMasterElement slide;
    private ShapeRefHandler timing;

    @Test
    public void shapesTextPictureAndTableReachTheirHandlers() throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        ParseListener listener = new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                if (p.getAncestor(0).elementId.getId() == 2256)
                    timing = (ShapeRefHandler) p.getAncestor(0).handler;
                else
                    slide = (ShowMasterElement) p.getAncestor(0).handler;
            }
        };
        parser.addStartListener(listener, 24, ElementId.of(2018));
        parser.addStartListener(listener, 24, ElementId.of(2256));
        parser.parseStream(new ByteArrayInputStream(SLIDE.getBytes("UTF-8")));

        assertNotNull(slide.colorMapOverride.fontScheme);
        List<ElementBase> shapes = slide.commonSlideData.shapeTree.children;
        assertEquals(4, shapes.size());

        BackgroundElement title = (BackgroundElement) shapes.get(0);
        assertEquals(PlaceholderType.TITLE, title.nonVisualProps.appProps.placeholder.type);
        assertEquals("457200", title.shapeProps.transform.outlineStyle.x);
        assertEquals(8229600L, title.shapeProps.transform.fillStyle.width);
        assertNotNull(title.shapeProps.line);
        assertNotNull(title.shapeProps.presetGeometry);
        assertNotNull(title.shapeProps.solidFill.schemeColor);
        ShapeContent run = (ShapeContent) title.textBody.paragraphs.get(0).children.get(0);
        assertEquals("Title", run.text9);
        assertTrue(run.content.bold);
        assertNotNull(run.content.line);
        assertEquals(255, run.content.solidFill.colorList.value.red);
        assertEquals("Arial", run.content.latinFont.typeface);
        assertNotNull(run.content.hyperlinkClick);

        ShapeContainerElement picture = (ShapeContainerElement) shapes.get(1);
        assertEquals("rId2", picture.blipFill.blip.embedId);
        assertEquals("2", picture.shapeProps.transform.outlineStyle.y);

        BlockHandler frame = (BlockHandler) shapes.get(2);
        assertEquals("10", frame.transform.outlineStyle.x);
        GradientStopHandler table = (GradientStopHandler) frame.graphic.extension.children.get(0);
        assertEquals(1, table.tableGrids.size());
        assertEquals(2, table.tableGrids.get(0).rows.size());
        ShapeContent cellRun = (ShapeContent) table.tableGrids.get(0).rows.get(0).textListStyle.paragraphs.get(0).children.get(0);
        assertEquals("A", cellRun.text9);

        BlockHandler diagram = (BlockHandler) shapes.get(3);
        assertEquals("http://schemas.openxmlformats.org/drawingml/2006/diagram", diagram.graphic.extension.uri);
        RelationshipIds ids = (RelationshipIds) diagram.graphic.extension.children.get(0);
        assertEquals("rId3", ids.dataModel);
        assertEquals("rId4", ids.layout);

        // the title is a build paragraph of the slide's animation
        assertTrue(new SlideTiming(timing, 1).containsShape(2));
    }
}
