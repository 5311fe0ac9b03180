package com.syvinex.zmps.conversion.slide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.chart3.ChartDrawingParserTest;
import com.syvinex.zmps.conversion.opc.OpcPackage;
import com.syvinex.zmps.conversion.params.FontDescriptor;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.postscript.TextStyle;
import com.syvinex.zmps.conversion.presets.FontTable;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A PPTX converted as the package loader converts a print job's (ConversionContext, the slide
 * parsers, the layout): a slide's text box prints its text on the slide's page. Each slide's
 * page is a box in the layout, and text is placed past the boxes it wraps around.
 */
public class SlideConversionTest {

    private static final String NS = " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\""
            + " xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";
    private static final String CT = "application/vnd.openxmlformats-officedocument.";
    private static final String EMPTY_TREE = "<p:cSld><p:spTree><p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/>"
            + "<p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/>";

    /** A 1 x 1 pixel PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** What the output was asked to draw on the last pass: text with its position, images, filled boxes. */
    private final List<String> texts = new ArrayList<>();
    private final List<int[]> at = new ArrayList<>();
    private final List<int[]> images = new ArrayList<>();
    private final List<double[]> filled = new ArrayList<>();
    /** Each path filled: the centre it was drawn about and the scale of its 21600-unit square. */
    private final List<double[]> paths = new ArrayList<>();
    private final int[] pages = new int[1];
    private PostScriptOutput out;
    /** The presentation's default first level, the master's shapes and text styles, the layout's shapes. */
    private String defaultLevel1 = "<a:lvl1pPr marL=\"0\" indent=\"0\" algn=\"l\"/>", masterShapes = "", masterStyles = "",
            layoutShapes = "";

    @Before
    public void setUp() {
        Settings.resetFontMapper(null);
        final int[] pos = new int[2];
        final double[] centre = new double[4];
        out = (PostScriptOutput) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { PostScriptOutput.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "lookupFont":
                        for (FontDescriptor f : new FontTable().fonts)
                            if (f.getName().equalsIgnoreCase((String) args[0]))
                                return f.newInstance();
                        return null;
                    case "matchFont":
                        return Settings.getFontMapper().findFont(((TextStyle) args[0])
                                .getRequestedTargetFontName(), null, (PostScriptOutput) proxy).style;
                    case "docStart":
                        texts.clear();
                        at.clear();
                        images.clear();
                        filled.clear();
                        paths.clear();
                        pages[0] = 0;
                        break;
                    case "pageStart":
                        pages[0]++;
                        break;
                    case "moveTo":
                        pos[0] = (Integer) args[0];
                        pos[1] = (Integer) args[1];
                        break;
                    case "textOut":
                        texts.add((String) args[0]);
                        at.add(pos.clone());
                        break;
                    case "getSupportedImageFormats":
                        return unnamed.ImageRenderer2.supportedFormats;
                    case "imageStart":
                        images.add(new int[] { (Integer) args[0], (Integer) args[1] });
                        break;
                    case "translate":
                        centre[0] = (Double) args[0];
                        centre[1] = (Double) args[1];
                        break;
                    case "scale":
                        centre[2] = (Double) args[0];
                        centre[3] = (Double) args[1];
                        break;
                    case "fill":
                        paths.add(centre.clone());
                        break;
                    case "drawSimpleBox":
                        filled.add(new double[] { (Double) args[0], (Double) args[1], (Double) args[2],
                                (Double) args[3], (Integer) args[5] });
                        break;
                    default:
                        break;
                    }
                    Class<?> r = method.getReturnType();
                    return r == boolean.class ? (Object) Boolean.FALSE : r == short.class
                            ? (Object) (short) 0 : r == int.class ? (Object) 0 : null;
                });
    }

    @Test
    public void aSlidesTextBoxPrintsOnTheSlidesPage() throws Exception {
        convert("<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Text 1\"/><p:cNvSpPr txBox=\"1\"/><p:nvPr/>"
                + "</p:nvSpPr><p:spPr><a:xfrm><a:off x=\"914400\" y=\"2743200\"/><a:ext cx=\"4572000\""
                + " cy=\"914400\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr>"
                + "<p:txBody><a:bodyPr/><a:lstStyle/><a:p><a:r><a:rPr lang=\"en-US\" sz=\"2400\">"
                + "<a:latin typeface=\"Helvetica\"/></a:rPr><a:t>Hello</a:t></a:r><a:r><a:t> world</a:t></a:r></a:p>"
                + "</p:txBody></p:sp>");

        // The text starts in the box (1 in = 1440 twips in, 3 in = 4320 down, 1 in high), not at
        // the page's top margin, past its left inset (0.1 in) and half its outline's width; the
        // second run has no properties of its own (no a:rPr) and prints as well.
        assertEquals(1, pages[0]);
        assertEquals(List.of("Hello", " world"), texts);
        assertEquals(1440 + 144 + 7, at.get(0)[0]);
        assertTrue(at.get(0)[1] > 4320 && at.get(0)[1] < 5760);
    }

    @Test
    public void aTextBoxsParagraphsAreAlignedInIt() throws Exception {
        // The box is 1 in (1440 twips) in and 5 in wide; one word left, centred and right aligned.
        StringBuilder paras = new StringBuilder();
        for (String algn : new String[] { "l", "ctr", "r" })
            paras.append("<a:p><a:pPr algn=\"").append(algn).append("\"/><a:r><a:rPr lang=\"en-US\" sz=\"1800\"/>"
                    + "<a:t>Word</a:t></a:r></a:p>");
        convert("<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Text 1\"/><p:cNvSpPr txBox=\"1\"/><p:nvPr/>"
                + "</p:nvSpPr><p:spPr><a:xfrm><a:off x=\"914400\" y=\"914400\"/><a:ext cx=\"4572000\""
                + " cy=\"1828800\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr>"
                + "<p:txBody><a:bodyPr/><a:lstStyle/>" + paras + "</p:txBody></p:sp>");

        // The left one starts at the box's text edge, the right one ends at the other (past 4 in),
        // the centred one stands halfway between them.
        assertEquals(List.of("Word", "Word", "Word"), texts);
        int left = at.get(0)[0], centre = at.get(1)[0], right = at.get(2)[0];
        assertEquals(1440 + 144 + 7, left);
        assertTrue("right at " + right, right > 1440 + 5760);
        assertEquals((left + right) / 2.0, centre, 1);
    }

    @Test
    public void aTextBoxThatDoesNotWrapKeepsItsLine() throws Exception {
        // 1 in wide: the words are wider than the box, whose body does not wrap.
        convert("<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Text 1\"/><p:cNvSpPr txBox=\"1\"/><p:nvPr/>"
                + "</p:nvSpPr><p:spPr><a:xfrm><a:off x=\"914400\" y=\"914400\"/><a:ext cx=\"914400\""
                + " cy=\"369332\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr>"
                + "<p:txBody><a:bodyPr wrap=\"none\"><a:spAutoFit/></a:bodyPr><a:lstStyle/><a:p><a:r><a:rPr"
                + " lang=\"en-US\" sz=\"1800\"/><a:t>alpha beta gamma</a:t></a:r></a:p></p:txBody></p:sp>");

        assertEquals(List.of("alpha beta gamma"), texts);
    }

    @Test
    public void aTextBoxAnchoredAtItsMiddleCentresItsText() throws Exception {
        // 3 in (4320 twips) down and 2 in high: its middle is 4 in (5760) down.
        convert("<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Title 1\"/><p:cNvSpPr txBox=\"1\"/><p:nvPr/>"
                + "</p:nvSpPr><p:spPr><a:xfrm><a:off x=\"914400\" y=\"2743200\"/><a:ext cx=\"4572000\""
                + " cy=\"1828800\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr>"
                + "<p:txBody><a:bodyPr anchor=\"ctr\"/><a:lstStyle/><a:p><a:r><a:rPr lang=\"en-US\" sz=\"1800\"/>"
                + "<a:t>Middle</a:t></a:r></a:p></p:txBody></p:sp>");

        // The line's baseline stands just below the box's middle (by less than its 18 pt height).
        assertEquals(List.of("Middle"), texts);
        assertTrue("baseline at " + at.get(0)[1], at.get(0)[1] > 5760 && at.get(0)[1] < 5760 + 360);
    }

    @Test
    public void aTitleTakesWhatTheMastersTitleStyleLeavesFromThePresentationsDefaults() throws Exception {
        // The master's title style sets the size alone; the presentation's default centres the text.
        defaultLevel1 = "<a:lvl1pPr algn=\"ctr\"/>";
        masterShapes = "<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Title 1\"/><p:cNvSpPr/><p:nvPr><p:ph type=\"title\"/>"
                + "</p:nvPr></p:nvSpPr><p:spPr><a:xfrm><a:off x=\"914400\" y=\"914400\"/><a:ext cx=\"4572000\""
                + " cy=\"914400\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr>"
                + "<p:txBody><a:bodyPr/><a:lstStyle/><a:p><a:endParaRPr lang=\"en-US\"/></a:p></p:txBody></p:sp>";
        masterStyles = "<p:txStyles><p:titleStyle><a:lvl1pPr><a:defRPr sz=\"1800\"/></a:lvl1pPr></p:titleStyle></p:txStyles>";
        convert("<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Title 1\"/><p:cNvSpPr/><p:nvPr><p:ph type=\"title\"/></p:nvPr>"
                + "</p:nvSpPr><p:spPr/><p:txBody><a:bodyPr/><a:lstStyle/><a:p><a:r><a:rPr lang=\"en-US\"/>"
                + "<a:t>Word</a:t></a:r></a:p></p:txBody></p:sp>");

        // The box is 1 in (1440 twips) in and 5 in wide: the word stands about its middle, 3.5 in in.
        assertEquals(List.of("Word"), texts);
        assertTrue("left at " + at.get(0)[0], at.get(0)[0] > 3000 && at.get(0)[0] < 5040);
    }

    @Test
    public void aCentredTitleTakesItsLayoutsCentredTitleBoxWhenTheMasterHasNone() throws Exception {
        // The master has a title alone; the layout a centred title 4 in (5760 twips) down, then a title 1 in down.
        String[] sp = new String[3];
        for (int i = 0; i < 3; i++)
            sp[i] = "<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"T\"/><p:cNvSpPr/><p:nvPr><p:ph type=\""
                    + (i == 1 ? "ctrTitle" : "title") + "\"/></p:nvPr></p:nvSpPr><p:spPr><a:xfrm><a:off x=\"914400\" y=\""
                    + (i == 1 ? 3657600 : 914400) + "\"/><a:ext cx=\"4572000\" cy=\"914400\"/></a:xfrm></p:spPr><p:txBody>"
                    + "<a:bodyPr/><a:lstStyle/><a:p><a:endParaRPr lang=\"en-US\"/></a:p></p:txBody></p:sp>";
        masterShapes = sp[0];
        layoutShapes = sp[1] + sp[2];
        convert("<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Title 1\"/><p:cNvSpPr/><p:nvPr><p:ph type=\"ctrTitle\"/>"
                + "</p:nvPr></p:nvSpPr><p:spPr/><p:txBody><a:bodyPr/><a:lstStyle/><a:p><a:r><a:rPr lang=\"en-US\""
                + " sz=\"1800\"/><a:t>Word</a:t></a:r></a:p></p:txBody></p:sp>");

        // The slide's centred title prints in the layout's centred title box, not in its title's.
        assertEquals(List.of("Word"), texts);
        assertTrue("baseline at " + at.get(0)[1], at.get(0)[1] > 5760 && at.get(0)[1] < 7200);
    }

    @Test
    public void aPictureIsDrawnOnceAtItsBox() throws Exception {
        // 1 in (1440 twips) in, 2 in down, 2 in wide and 1 in high.
        convert("<p:pic><p:nvPicPr><p:cNvPr id=\"3\" name=\"Picture 2\"/><p:cNvPicPr/><p:nvPr/></p:nvPicPr>"
                + "<p:blipFill><a:blip r:embed=\"rId2\"/><a:stretch><a:fillRect/></a:stretch></p:blipFill>"
                + "<p:spPr><a:xfrm><a:off x=\"914400\" y=\"1828800\"/><a:ext cx=\"1828800\" cy=\"914400\"/>"
                + "</a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr></p:pic>",
                "rId2", "image", "media/image1.png", PNG);

        assertEquals(1, images.size());
        assertEquals(1440, images.get(0)[0]);
        assertEquals(2880, images.get(0)[1]);
    }

    @Test
    public void aTablesCellsPrintTheirTextInTheirCellsWithTheCellsFill() throws Exception {
        // Two columns 2 in wide from 1 in in, two rows 0.5 in high from 1 in down; B1 is red.
        StringBuilder rows = new StringBuilder();
        for (int r = 1; r <= 2; r++) {
            rows.append("<a:tr h=\"457200\">");
            for (String c : new String[] { "A", "B" })
                rows.append("<a:tc><a:txBody><a:bodyPr/><a:lstStyle/><a:p><a:r><a:rPr lang=\"en-US\"/><a:t>")
                        .append(c).append(r).append("</a:t></a:r></a:p></a:txBody><a:tcPr>")
                        .append(c.equals("B") && r == 1 ? "<a:solidFill><a:srgbClr val=\"FF0000\"/></a:solidFill>" : "")
                        .append("</a:tcPr></a:tc>");
            rows.append("</a:tr>");
        }
        convert("<p:graphicFrame><p:nvGraphicFramePr><p:cNvPr id=\"4\" name=\"Table 3\"/><p:cNvGraphicFramePr/>"
                + "<p:nvPr/></p:nvGraphicFramePr><p:xfrm><a:off x=\"1828800\" y=\"2743200\"/><a:ext cx=\"3657600\""
                + " cy=\"914400\"/></p:xfrm><a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/"
                + "drawingml/2006/table\"><a:tbl><a:tblPr/><a:tblGrid><a:gridCol w=\"1828800\"/><a:gridCol"
                + " w=\"1828800\"/></a:tblGrid>" + rows + "</a:tbl></a:graphicData></a:graphic></p:graphicFrame>");

        // The frame's box is 2 in (2880 twips) in and 3 in (4320) down: each cell's text starts
        // its cell's margin (0.1 in) in, a row's text below its row's top and above the next;
        // B1 alone is filled, over its cell, in red (red in the low byte, as the output takes it).
        assertEquals(List.of("A1", "B1", "A2", "B2"), texts);
        int[] x = { 2880 + 144, 5760 + 144, 2880 + 144, 5760 + 144 }, top = { 4320, 4320, 5040, 5040 };
        for (int i = 0; i < 4; i++) {
            assertEquals(texts.get(i), x[i], at.get(i)[0]);
            assertTrue(texts.get(i), at.get(i)[1] > top[i] && at.get(i)[1] < top[i] + 720);
        }
        assertEquals(1, filled.size());
        assertArrayEquals(new double[] { 5760, 4320, 2880, 720, 0x0000FF }, filled.get(0), 0.5);
    }

    @Test
    public void aTableWithoutTablePropertiesPrintsItsCells() throws Exception {
        // a:tblPr is optional: the same 2 x 2 table without it prints its cells' text in its cells
        StringBuilder rows = new StringBuilder();
        for (int r = 1; r <= 2; r++) {
            rows.append("<a:tr h=\"457200\">");
            for (String c : new String[] { "A", "B" })
                rows.append("<a:tc><a:txBody><a:bodyPr/><a:lstStyle/><a:p><a:r><a:rPr lang=\"en-US\"/><a:t>")
                        .append(c).append(r).append("</a:t></a:r></a:p></a:txBody><a:tcPr/></a:tc>");
            rows.append("</a:tr>");
        }
        convert("<p:graphicFrame><p:nvGraphicFramePr><p:cNvPr id=\"4\" name=\"Table 3\"/><p:cNvGraphicFramePr/>"
                + "<p:nvPr/></p:nvGraphicFramePr><p:xfrm><a:off x=\"1828800\" y=\"2743200\"/><a:ext cx=\"3657600\""
                + " cy=\"914400\"/></p:xfrm><a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/"
                + "drawingml/2006/table\"><a:tbl><a:tblGrid><a:gridCol w=\"1828800\"/><a:gridCol"
                + " w=\"1828800\"/></a:tblGrid>" + rows + "</a:tbl></a:graphicData></a:graphic></p:graphicFrame>");

        assertEquals(List.of("A1", "B1", "A2", "B2"), texts);
        int[] x = { 2880 + 144, 5760 + 144, 2880 + 144, 5760 + 144 }, top = { 4320, 4320, 5040, 5040 };
        for (int i = 0; i < 4; i++) {
            assertEquals(texts.get(i), x[i], at.get(i)[0]);
            assertTrue(texts.get(i), at.get(i)[1] > top[i] && at.get(i)[1] < top[i] + 720);
        }
    }

    @Test
    public void aChartsBarsAreDrawnInItsFrame() throws Exception {
        convert("<p:graphicFrame><p:nvGraphicFramePr><p:cNvPr id=\"5\" name=\"Chart 4\"/><p:cNvGraphicFramePr/>"
                + "<p:nvPr/></p:nvGraphicFramePr><p:xfrm><a:off x=\"1828800\" y=\"1828800\"/><a:ext cx=\"4572000\""
                + " cy=\"2743200\"/></p:xfrm><a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/"
                + "drawingml/2006/chart\"><c:chart xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\""
                + " r:id=\"rId3\"/></a:graphicData></a:graphic></p:graphicFrame>",
                "rId3", "chart", "charts/chart1.xml", ChartDrawingParserTest.CHART);

        // The frame is 2 in (2880 twips) in and down, 5 in by 3 in: two bars (the legend's key is
        // far smaller) stand in it on one baseline, as high as their values 12.5 and 7.
        List<double[]> bars = new ArrayList<>();
        for (double[] p : paths)
            if (p[2] * 21600 > 500)
                bars.add(new double[] { p[0] - p[2] * 10800, p[1] - p[3] * 10800, p[0] + p[2] * 10800, p[1] + p[3] * 10800 });
        assertEquals(2, bars.size());
        for (double[] b : bars)
            assertTrue(Arrays.toString(b), b[0] > 2880 && b[2] < 10080 && b[1] > 2880 && b[3] < 7200);
        assertEquals(bars.get(0)[3], bars.get(1)[3], 2);
        assertEquals(12.5 / 7, (bars.get(0)[3] - bars.get(0)[1]) / (bars.get(1)[3] - bars.get(1)[1]), 0.02);
    }

    @Test
    public void aSmartArtWhoseStylePartHasNoLabelsPrintsItsNodes() throws Exception {
        String dgm = " xmlns:dgm=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\""
                + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"";
        String id = "{00000000-0000-0000-0000-00000000000%d}";
        StringBuilder data = new StringBuilder("<dgm:dataModel" + dgm + "><dgm:ptLst><dgm:pt modelId=\"" + String.format(id, 1) + "\" type=\"doc\"/>");
        StringBuilder links = new StringBuilder();
        for (int i = 2; i <= 3; i++) {
            data.append("<dgm:pt modelId=\"").append(String.format(id, i)).append("\"><dgm:t><a:bodyPr/><a:p><a:r><a:t>")
                    .append(i == 2 ? "Alpha" : "Beta").append("</a:t></a:r></a:p></dgm:t></dgm:pt>");
            links.append("<dgm:cxn modelId=\"").append(String.format(id, i + 2)).append("\" srcId=\"").append(String.format(id, 1))
                    .append("\" destId=\"").append(String.format(id, i))
                    .append("\" srcOrd=\"").append(i - 2).append("\" destOrd=\"0\"/>");
        }
        data.append("</dgm:ptLst><dgm:cxnLst>").append(links).append("</dgm:cxnLst></dgm:dataModel>");
        convert("<p:graphicFrame><p:nvGraphicFramePr><p:cNvPr id=\"4\" name=\"Diagram 3\"/><p:cNvGraphicFramePr/>"
                + "<p:nvPr/></p:nvGraphicFramePr><p:xfrm><a:off x=\"914400\" y=\"914400\"/><a:ext cx=\"7315200\""
                + " cy=\"2743200\"/></p:xfrm><a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/"
                + "drawingml/2006/diagram\"><dgm:relIds" + dgm + " r:dm=\"rId2\" r:lo=\"rId3\" r:qs=\"rId4\""
                + " r:cs=\"rId5\"/></a:graphicData></a:graphic></p:graphicFrame>",
                "rId2", "diagramData", "diagrams/data1.xml", data.toString(),
                "rId3", "diagramLayout", "diagrams/layout1.xml", "<dgm:layoutDef" + dgm + "><dgm:layoutNode name=\"diagram\"/></dgm:layoutDef>",
                "rId4", "diagramQuickStyle", "diagrams/quickStyle1.xml", "<dgm:styleDef" + dgm + "/>",
                "rId5", "diagramColors", "diagrams/colors1.xml", "<dgm:colorsDef" + dgm + "><dgm:styleLbl name=\"node1\">"
                        + "<dgm:fillClrLst/><dgm:linClrLst/><dgm:effectClrLst/><dgm:txLinClrLst/><dgm:txFillClrLst/><dgm:txEffectClrLst/>"
                        + "</dgm:styleLbl></dgm:colorsDef>");

        // Without style labels each node's shape keeps its own fill and line, and holds its text.
        assertEquals(List.of("Alpha", "Beta"), texts);
    }

    @Test
    public void aSmartArtWhosePointIdsAreShortPrintsItsNode() throws Exception {
        // modelId may be any string, here a plain number rather than a braced GUID
        String dgm = " xmlns:dgm=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\""
                + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"";
        String data = "<dgm:dataModel" + dgm + "><dgm:ptLst><dgm:pt modelId=\"1\" type=\"doc\"/><dgm:pt modelId=\"2\">"
                + "<dgm:t><a:bodyPr/><a:p><a:r><a:t>Alpha</a:t></a:r></a:p></dgm:t></dgm:pt></dgm:ptLst><dgm:cxnLst>"
                + "<dgm:cxn modelId=\"3\" srcId=\"1\" destId=\"2\" srcOrd=\"0\" destOrd=\"0\"/></dgm:cxnLst></dgm:dataModel>";
        convert("<p:graphicFrame><p:nvGraphicFramePr><p:cNvPr id=\"4\" name=\"Diagram 3\"/><p:cNvGraphicFramePr/>"
                + "<p:nvPr/></p:nvGraphicFramePr><p:xfrm><a:off x=\"914400\" y=\"914400\"/><a:ext cx=\"7315200\""
                + " cy=\"2743200\"/></p:xfrm><a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/"
                + "drawingml/2006/diagram\"><dgm:relIds" + dgm + " r:dm=\"rId2\" r:lo=\"rId3\" r:qs=\"rId4\""
                + " r:cs=\"rId5\"/></a:graphicData></a:graphic></p:graphicFrame>",
                "rId2", "diagramData", "diagrams/data1.xml", data,
                "rId3", "diagramLayout", "diagrams/layout1.xml", "<dgm:layoutDef" + dgm + "><dgm:layoutNode name=\"diagram\"/></dgm:layoutDef>",
                "rId4", "diagramQuickStyle", "diagrams/quickStyle1.xml", "<dgm:styleDef" + dgm + "/>",
                "rId5", "diagramColors", "diagrams/colors1.xml", "<dgm:colorsDef" + dgm + "><dgm:styleLbl name=\"node1\">"
                        + "<dgm:fillClrLst/><dgm:linClrLst/><dgm:effectClrLst/><dgm:txLinClrLst/><dgm:txFillClrLst/><dgm:txEffectClrLst/>"
                        + "</dgm:styleLbl></dgm:colorsDef>");

        assertEquals(List.of("Alpha"), texts);
    }

    /**
     * Converts a one-slide deck whose slide tree holds the shapes given; the slide relates
     * its layout as rId1 and the parts given as relationship id, type, name under ppt/ and
     * content (XML, or base64 for a .png).
     */
    private void convert(String shapes, String... parts) throws Exception {
        File f = File.createTempFile("job", ".pptx", folder.getRoot());
        List<String> slideRels = new ArrayList<>(List.of("rId1", "slideLayout", "../slideLayouts/slideLayout1.xml"));
        for (int i = 0; i < parts.length; i += 4)
            slideRels.addAll(List.of(parts[i], parts[i + 1], "../" + parts[i + 2]));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            put(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/"
                    + "content-types\"><Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-"
                    + "package.relationships+xml\"/><Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Default Extension=\"png\" ContentType=\"image/png\"/>"
                    + type("/ppt/presentation.xml", "presentationml.presentation.main+xml")
                    + type("/ppt/slides/slide1.xml", "presentationml.slide+xml")
                    + type("/ppt/slideLayouts/slideLayout1.xml", "presentationml.slideLayout+xml")
                    + type("/ppt/slideMasters/slideMaster1.xml", "presentationml.slideMaster+xml")
                    + type("/ppt/theme/theme1.xml", "theme+xml") + "</Types>");
            put(zip, "_rels/.rels", rels("rId1", "officeDocument", "ppt/presentation.xml"));
            put(zip, "ppt/_rels/presentation.xml.rels", rels("rId1", "slideMaster",
                    "slideMasters/slideMaster1.xml", "rId2", "slide", "slides/slide1.xml", "rId3", "theme",
                    "theme/theme1.xml"));
            put(zip, "ppt/presentation.xml", "<p:presentation" + NS + "><p:sldMasterIdLst><p:sldMasterId"
                    + " id=\"2147483648\" r:id=\"rId1\"/></p:sldMasterIdLst><p:sldIdLst><p:sldId id=\"256\""
                    + " r:id=\"rId2\"/></p:sldIdLst><p:sldSz cx=\"9144000\" cy=\"6858000\"/>"
                    + "<p:notesSz cx=\"6858000\" cy=\"9144000\"/><p:defaultTextStyle>" + defaultLevel1
                    + "</p:defaultTextStyle></p:presentation>");
            put(zip, "ppt/slides/_rels/slide1.xml.rels", rels(slideRels.toArray(new String[0])));
            for (int i = 0; i < parts.length; i += 4)
                if (parts[i + 2].endsWith(".png"))
                    put(zip, "ppt/" + parts[i + 2], Base64.getDecoder().decode(parts[i + 3]));
                else
                    put(zip, "ppt/" + parts[i + 2], parts[i + 3].getBytes(StandardCharsets.UTF_8));
            put(zip, "ppt/slides/slide1.xml", "<p:sld" + NS + ">" + EMPTY_TREE + shapes
                    + "</p:spTree></p:cSld><p:clrMapOvr><a:masterClrMapping/></p:clrMapOvr></p:sld>");
            put(zip, "ppt/slideLayouts/_rels/slideLayout1.xml.rels", rels("rId1", "slideMaster",
                    "../slideMasters/slideMaster1.xml"));
            put(zip, "ppt/slideLayouts/slideLayout1.xml", "<p:sldLayout" + NS + " type=\"blank\">" + EMPTY_TREE + layoutShapes
                    + "</p:spTree></p:cSld><p:clrMapOvr><a:masterClrMapping/></p:clrMapOvr></p:sldLayout>");
            put(zip, "ppt/slideMasters/_rels/slideMaster1.xml.rels", rels("rId1", "slideLayout",
                    "../slideLayouts/slideLayout1.xml", "rId2", "theme", "../theme/theme1.xml"));
            put(zip, "ppt/slideMasters/slideMaster1.xml", "<p:sldMaster" + NS + ">" + EMPTY_TREE + masterShapes
                    + "</p:spTree></p:cSld><p:clrMap bg1=\"lt1\" tx1=\"dk1\" bg2=\"lt2\" tx2=\"dk2\""
                    + " accent1=\"accent1\" accent2=\"accent2\" accent3=\"accent3\" accent4=\"accent4\""
                    + " accent5=\"accent5\" accent6=\"accent6\" hlink=\"hlink\" folHlink=\"folHlink\"/>"
                    + "<p:sldLayoutIdLst><p:sldLayoutId id=\"2147483649\" r:id=\"rId1\"/></p:sldLayoutIdLst>"
                    + masterStyles + "</p:sldMaster>");
            StringBuilder colors = new StringBuilder();
            for (String c : new String[] { "dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3", "accent4",
                    "accent5", "accent6", "hlink", "folHlink" })
                colors.append("<a:").append(c).append("><a:srgbClr val=\"").append(c.startsWith("lt")
                        ? "FFFFFF" : "000000").append("\"/></a:").append(c).append('>');
            put(zip, "ppt/theme/theme1.xml", "<a:theme" + NS + " name=\"T\"><a:themeElements>"
                    + "<a:clrScheme name=\"T\">" + colors + "</a:clrScheme><a:fontScheme name=\"T\">"
                    + "<a:majorFont><a:latin typeface=\"Helvetica\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/>"
                    + "</a:majorFont><a:minorFont><a:latin typeface=\"Helvetica\"/><a:ea typeface=\"\"/>"
                    + "<a:cs typeface=\"\"/></a:minorFont></a:fontScheme><a:fmtScheme name=\"T\">"
                    + "<a:fillStyleLst><a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill></a:fillStyleLst>"
                    + "<a:lnStyleLst><a:ln w=\"9525\"><a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill>"
                    + "</a:ln></a:lnStyleLst><a:effectStyleLst><a:effectStyle><a:effectLst/></a:effectStyle>"
                    + "</a:effectStyleLst><a:bgFillStyleLst><a:solidFill><a:schemeClr val=\"phClr\"/>"
                    + "</a:solidFill></a:bgFillStyleLst></a:fmtScheme></a:themeElements></a:theme>");
        }

        OpcPackage pkg = new OpcPackage(f.getPath());
        try {
            new ConversionContext(pkg, pkg.findRelationship("http://schemas.openxmlformats.org/officeDocument/"
                    + "2006/relationships/officeDocument"), out);
        } finally {
            pkg.close();
        }
    }

    private static String type(String part, String type) {
        return "<Override PartName=\"" + part + "\" ContentType=\"" + CT + type + "\"/>";
    }

    private static String rels(String... idTypeTarget) {
        StringBuilder s = new StringBuilder("<Relationships xmlns=\"http://schemas.openxmlformats.org/"
                + "package/2006/relationships\">");
        for (int i = 0; i < idTypeTarget.length; i += 3)
            s.append("<Relationship Id=\"").append(idTypeTarget[i]).append("\" Type=\"http://schemas."
                    + "openxmlformats.org/officeDocument/2006/relationships/").append(idTypeTarget[i + 1])
                    .append("\" Target=\"").append(idTypeTarget[i + 2]).append("\"/>");
        return s.append("</Relationships>").toString();
    }

    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        put(zip, name, xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }
}
