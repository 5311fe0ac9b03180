package com.syvinex.zmps.conversion.chart3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.chart.ChartSettings;
import com.syvinex.zmps.conversion.chart.SeriesData;
import com.syvinex.zmps.conversion.chart.SeriesSettings;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.opc.OpcPackage;
import com.syvinex.zmps.conversion.params.FontDescriptor;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.postscript.TextStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A chart part read by ChartDrawingParser fills the chart model that the chart converter draws:
 * chart type, series values, categories and name, the value axis' maximum and major unit with
 * their automatic flags cleared, the gap width, the legend's placement and the title's text; a
 * pie's exploded slice and its percentage labels.
 */
public class ChartDrawingParserTest {

    public static final String CHART = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<c:chartSpace xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\""
            + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"><c:chart>"
            + "<c:title><c:tx><c:rich><a:bodyPr/><a:p><a:pPr><a:defRPr sz=\"1400\" b=\"1\"/></a:pPr>"
            + "<a:r><a:rPr lang=\"en-US\"/><a:t>Sales</a:t></a:r></a:p></c:rich></c:tx>"
            + "</c:title><c:plotArea><c:layout/><c:barChart><c:barDir val=\"col\"/>"
            + "<c:grouping val=\"clustered\"/><c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>"
            + "<c:tx><c:strRef><c:f>Sheet1!$B$1</c:f><c:strCache><c:ptCount val=\"1\"/>"
            + "<c:pt idx=\"0\"><c:v>North</c:v></c:pt></c:strCache></c:strRef></c:tx>"
            + "<c:cat><c:strRef><c:f>Sheet1!$A$2:$A$3</c:f><c:strCache><c:ptCount val=\"2\"/>"
            + "<c:pt idx=\"0\"><c:v>Q1</c:v></c:pt><c:pt idx=\"1\"><c:v>Q2</c:v></c:pt></c:strCache></c:strRef></c:cat>"
            + "<c:val><c:numRef><c:f>Sheet1!$B$2:$B$3</c:f><c:numCache><c:formatCode>General</c:formatCode>"
            + "<c:ptCount val=\"2\"/><c:pt idx=\"0\"><c:v>12.5</c:v></c:pt><c:pt idx=\"1\"><c:v>7</c:v></c:pt>"
            + "</c:numCache></c:numRef></c:val></c:ser>"
            + "<c:gapWidth val=\"80\"/><c:axId val=\"1\"/><c:axId val=\"2\"/></c:barChart>"
            + "<c:catAx><c:axId val=\"1\"/><c:scaling><c:orientation val=\"minMax\"/></c:scaling>"
            + "<c:delete val=\"0\"/><c:axPos val=\"b\"/><c:crossAx val=\"2\"/></c:catAx>"
            + "<c:valAx><c:axId val=\"2\"/><c:scaling><c:orientation val=\"minMax\"/><c:max val=\"20\"/></c:scaling>"
            + "<c:delete val=\"0\"/><c:axPos val=\"l\"/><c:majorTickMark val=\"out\"/><c:crossAx val=\"1\"/>"
            + "<c:crossBetween val=\"between\"/><c:majorUnit val=\"5\"/></c:valAx></c:plotArea>"
            + "<c:legend><c:legendPos val=\"r\"/></c:legend></c:chart></c:chartSpace>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    /** An output that measures with the bundled font tables. */
    private static PostScriptOutput output() {
        final FontDescriptor[] fonts = new com.syvinex.zmps.conversion.presets.FontTable().fonts;
        return (PostScriptOutput) Proxy.newProxyInstance(PostScriptOutput.class.getClassLoader(),
                new Class<?>[] { PostScriptOutput.class }, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "lookupFont":
                            for (FontDescriptor f : fonts)
                                if (f.getName().equalsIgnoreCase((String) args[0]))
                                    return f.newInstance();
                            return null;
                        case "matchFont":
                            TextStyle style = (TextStyle) args[0];
                            return Settings.getFontMapper().findFont(style.getRequestedTargetFontName(), style,
                                    (PostScriptOutput) proxy).style;
                        default:
                            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }

    /** Reads a chart part as chart3's ChartConverter hands it over: the chart's box and its frame
     *  are set first. */
    private com.syvinex.zmps.conversion.chart.ChartConverter read(String chartXml) throws Exception {
        File file = folder.newFile();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        put(zip, "[Content_Types].xml",
                "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/></Types>");
        put(zip, "xl/charts/chart1.xml", chartXml);
        zip.close();

        Settings.resetFontMapper(null);
        PlaybackBuffer.reset();
        OpcPackage pkg = new OpcPackage(file.getPath());
        try {
            ChartDrawingParser parser = new ChartDrawingParser(null,
                    new PlaybackBuffer(new LayoutContext("chart", output())), null, null);
            parser.chartModel.setLocation(0, 7200, 0, 4320, true);
            parser.chartModel.primaryFrame = new SeriesSettings();
            parser.parseDrawing(pkg.getPart("xl/charts/chart1.xml"));
            return parser.chartModel;
        } finally {
            pkg.close();
        }
    }

    @Test
    public void aBarChartPartFillsTheChartModel() throws Exception {
        com.syvinex.zmps.conversion.chart.ChartConverter chart = read(CHART);

        assertEquals(1, chart.chartSpec.chartType);
        assertEquals(80, chart.labelStyle);
        assertEquals(1, chart.seriesCount);
        SeriesData series = chart.series.get(0);
        assertEquals("North", series.name);
        assertEquals(2, series.rowIndex);
        assertArrayEquals(new double[] { 12.5, 7 }, series.values, 0.0);
        assertArrayEquals(new String[] { "Q1", "Q2" }, series.labels);

        ChartSettings valueAxis = chart.axes[1];
        assertEquals(1, valueAxis.axisType);
        assertEquals(20.0, valueAxis.axisMax, 0.0);
        assertEquals(5.0, valueAxis.majorUnit, 0.0);
        assertEquals(0xFF & ~0x02 & ~0x04, valueAxis.flags);
        assertEquals(true, valueAxis.reversed);
        assertEquals(0, chart.axes[0].axisType);

        assertEquals(3, chart.legend.placement);
        assertEquals("Sales", chart.extraItems.get(0).numberFormat);
    }

    @Test
    public void aPieChartsExplodedSliceAndPercentLabelsReachTheModel() throws Exception {
        com.syvinex.zmps.conversion.chart.ChartConverter chart = read(
                "<c:chartSpace xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\"><c:chart>"
                + "<c:plotArea><c:pieChart><c:varyColors val=\"1\"/><c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>"
                + "<c:dPt><c:idx val=\"1\"/><c:explosion val=\"15\"/></c:dPt>"
                + "<c:dLbls><c:showLegendKey val=\"0\"/><c:showVal val=\"0\"/><c:showCatName val=\"0\"/>"
                + "<c:showSerName val=\"0\"/><c:showPercent val=\"1\"/></c:dLbls>"
                + "<c:val><c:numLit><c:ptCount val=\"2\"/><c:pt idx=\"0\"><c:v>3</c:v></c:pt>"
                + "<c:pt idx=\"1\"><c:v>1</c:v></c:pt></c:numLit></c:val></c:ser>"
                + "<c:firstSliceAng val=\"0\"/></c:pieChart></c:plotArea></c:chart></c:chartSpace>");

        assertEquals(4, chart.chartSpec.chartType);
        assertEquals(15, chart.selectedIndex);
        assertEquals(true, chart.options.exploded);
        SeriesData series = chart.series.get(0);
        assertArrayEquals(new double[] { 3, 1 }, series.values, 0.0);
        assertEquals(15, series.labelStyles.get(1).alignment);
        assertEquals(1, series.labelStyles.get(1).pointIndex);
        assertEquals(2, series.series.size());
        assertEquals(true, series.series.get(1).showGrid);
        assertEquals(false, series.series.get(1).showLegend);
    }
}
