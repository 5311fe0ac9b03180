package com.syvinex.zmps.conversion.chart3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvinex.zmps.conversion.chart.Bounds;
import com.syvinex.zmps.conversion.chart.ChartConverter;
import com.syvinex.zmps.conversion.chart.ChartOptions;
import com.syvinex.zmps.conversion.chart.SeriesSettings;
import com.syvinex.zmps.conversion.opc.OpcPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A chart's drawing part (c:userShapes) places its text boxes in the chart: a relative anchor by
 *  fractions of the chart's size from its frame's corner, a shape's own xfrm (EMU) in place of that,
 *  and the text body's insets, wrap and direction as the chart converter draws the box. */
public class DrawingShapeHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String anchor(String from, String to, String xfrm, String bodyPr) {
        return "<cdr:relSizeAnchor xmlns:cdr=\"http://schemas.openxmlformats.org/drawingml/2006/chartDrawing\">"
                + "<cdr:from>" + from + "</cdr:from><cdr:to>" + to + "</cdr:to>"
                + "<cdr:sp macro=\"\" textlink=\"\"><cdr:nvSpPr><cdr:cNvPr id=\"2\" name=\"TextBox 1\"/><cdr:cNvSpPr txBox=\"1\"/></cdr:nvSpPr>"
                + "<cdr:spPr>" + xfrm + "</cdr:spPr><cdr:txBody>" + bodyPr
                + "<a:lstStyle/><a:p><a:r><a:t>Note</a:t></a:r></a:p></cdr:txBody></cdr:sp></cdr:relSizeAnchor>";
    }

    @Test
    public void relativeAnchorsAndShapeFramesPlaceTheTextBoxes() throws Exception {
        String shapes = "<c:userShapes xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\""
                + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">"
                + anchor("<cdr:x>0.25</cdr:x><cdr:y>0.5</cdr:y>", "<cdr:x>0.5</cdr:x><cdr:y>0.25</cdr:y>", "",
                        "<a:bodyPr wrap=\"square\" lIns=\"91440\" tIns=\"45720\" vert=\"vert270\"/>")
                + anchor("<cdr:x>0.1</cdr:x><cdr:y>0.1</cdr:y>", "<cdr:x>0.2</cdr:x><cdr:y>0.2</cdr:y>",
                        "<a:xfrm><a:off x=\"6350\" y=\"12700\"/><a:ext cx=\"635000\" cy=\"317500\"/></a:xfrm>",
                        "<a:bodyPr wrap=\"none\"/>")
                + "</c:userShapes>";
        File file = folder.newFile("chart.xlsx");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
        zip.write(("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/></Types>").getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("xl/drawings/drawing2.xml"));
        zip.write(shapes.getBytes("UTF-8"));
        zip.close();

        ChartConverter chart = new ChartConverter(null, null, null);
        chart.primaryFrame = new SeriesSettings();
        chart.primaryFrame.numberFormat = new Bounds();
        chart.primaryFrame.numberFormat.left = 100;
        chart.primaryFrame.numberFormat.top = 200;
        chart.width = 1000;
        chart.height = 800;
        OpcPackage pkg = new OpcPackage(file.getPath());
        try {
            new DrawingShapeHandler(pkg.getPart("xl/drawings/drawing2.xml"), chart, null, null, null);
        } finally {
            pkg.close();
        }

        assertEquals(2, chart.extraItems.size());
        // From the frame's corner by a quarter of the width and half the height; the far edges
        // add the "to" fractions of the size.
        SeriesSettings first = chart.extraItems.get(0).fill;
        assertEquals(350, first.numberFormat.left);
        assertEquals(600, first.numberFormat.top);
        assertEquals(850, first.numberFormat.right);
        assertEquals(800, first.numberFormat.bottom);
        assertEquals(91440, first.labelIndex);
        assertEquals(45720, first.labelSize);
        assertEquals(2, first.labelRotation);
        assertTrue(first.showHighlight);
        assertEquals("Note", ((app.docx.drawingml.ShapeContent) first.stroke.paragraphs.get(0).children.get(0)).text9);
        // A shape's xfrm replaces the anchor: EMU to twips (635 each).
        ChartOptions second = chart.extraItems.get(1);
        assertEquals(10, second.fill.numberFormat.left);
        assertEquals(20, second.fill.numberFormat.top);
        assertEquals(1010, second.fill.numberFormat.right);
        assertEquals(520, second.fill.numberFormat.bottom);
        assertTrue(!second.fill.showHighlight);
    }
}
