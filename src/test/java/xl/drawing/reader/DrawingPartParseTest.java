package xl.drawing.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

/**
 * A sheet's drawing part parses into its anchor handlers: a chart's graphic frame anchored
 * between two cells keeps both cell positions, and a picture anchored at one cell keeps its
 * extent, and a chart at an absolute position keeps its extent, as the chart converter places
 * them on the page.
 */
public class DrawingPartParseTest {

    private static final String DRAWING = "<xdr:wsDr xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\""
            + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
            + "<xdr:twoCellAnchor editAs=\"oneCell\">"
            + "<xdr:from><xdr:col>4</xdr:col><xdr:colOff>0</xdr:colOff><xdr:row>1</xdr:row><xdr:rowOff>9525</xdr:rowOff></xdr:from>"
            + "<xdr:to><xdr:col>11</xdr:col><xdr:colOff>304800</xdr:colOff><xdr:row>16</xdr:row><xdr:rowOff>0</xdr:rowOff></xdr:to>"
            + "<xdr:graphicFrame macro=\"\"><xdr:nvGraphicFramePr><xdr:cNvPr id=\"2\" name=\"Chart 1\"/><xdr:cNvGraphicFramePr/></xdr:nvGraphicFramePr>"
            + "<xdr:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"0\" cy=\"0\"/></xdr:xfrm>"
            + "<a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/chart\"/></a:graphic></xdr:graphicFrame>"
            + "<xdr:clientData/></xdr:twoCellAnchor>"
            + "<xdr:oneCellAnchor><xdr:from><xdr:col>1</xdr:col><xdr:colOff>0</xdr:colOff><xdr:row>20</xdr:row><xdr:rowOff>0</xdr:rowOff></xdr:from>"
            + "<xdr:ext cx=\"914400\" cy=\"457200\"/>"
            + "<xdr:pic><xdr:nvPicPr><xdr:cNvPr id=\"3\" name=\"Picture 2\"/><xdr:cNvPicPr/></xdr:nvPicPr>"
            + "<xdr:blipFill><a:blip r:embed=\"rId2\"/></xdr:blipFill><xdr:spPr><a:prstGeom prst=\"rect\"/></xdr:spPr></xdr:pic>"
            + "<xdr:clientData/></xdr:oneCellAnchor>"
            + "<xdr:absoluteAnchor><xdr:pos x=\"0\" y=\"0\"/><xdr:ext cx=\"4572000\" cy=\"2743200\"/>"
            + "<xdr:graphicFrame macro=\"\"><xdr:nvGraphicFramePr><xdr:cNvPr id=\"4\" name=\"Chart 3\"/><xdr:cNvGraphicFramePr/></xdr:nvGraphicFramePr>"
            + "<xdr:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"0\" cy=\"0\"/></xdr:xfrm>"
            + "<a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/chart\"/></a:graphic></xdr:graphicFrame>"
            + "<xdr:clientData/></xdr:absoluteAnchor></xdr:wsDr>";

    private ChildListHandler drawing;

    @Test
    public void anchorsKeepTheirCellsFramesAndExtents() throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                drawing = (ChildListHandler) p.getAncestor(0).handler;
            }
        }, 7, ElementId.of(2418));
        parser.parseStream(new ByteArrayInputStream(DRAWING.getBytes("UTF-8")));

        assertEquals(3, drawing.anchors.size());
        EditAsHandler chart = (EditAsHandler) drawing.anchors.get(0);
        assertEquals(4, chart.from.sheetIndex);
        assertEquals(1, chart.from.count);
        assertEquals("9525", chart.from.label);
        assertEquals(11, chart.to.sheetIndex);
        assertEquals(16, chart.to.count);
        assertNotNull(chart.graphicFrame);

        DrawingHandler picture = (DrawingHandler) drawing.anchors.get(1);
        assertEquals(20, picture.from.count);
        assertEquals(914400L, picture.ext.width);
        assertNotNull(picture.picture);

        DrawingAnchorHandler absolute = (DrawingAnchorHandler) drawing.anchors.get(2);
        assertEquals(4572000L, absolute.ext.width);
        assertNotNull(absolute.graphicFrame);
    }
}
