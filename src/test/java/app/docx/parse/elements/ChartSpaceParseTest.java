package app.docx.parse.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

/**
 * A chart part parses into the tree that ChartDrawingParser reads: the plot area's bar chart with
 * its series (name, cached categories and values, number format), a pie chart's exploded point,
 * data labels and literal values, the value and category axes, the legend's position, and the
 * title's text and manual layout.
 */
public class ChartSpaceParseTest {

    private static final String CHART = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<c:chartSpace xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\""
            + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">"
            + "<c:date1904 val=\"0\"/><c:roundedCorners val=\"1\"/><c:chart>"
            + "<c:title><c:tx><c:rich><a:bodyPr/><a:p><a:r><a:t>Sales</a:t></a:r></a:p></c:rich></c:tx>"
            + "<c:layout><c:manualLayout><c:xMode val=\"edge\"/><c:yMode val=\"edge\"/>"
            + "<c:x val=\"0.25\"/><c:y val=\"0.05\"/></c:manualLayout></c:layout></c:title>"
            + "<c:plotArea><c:layout/><c:barChart><c:barDir val=\"col\"/><c:grouping val=\"clustered\"/>"
            + "<c:ser><c:idx val=\"0\"/><c:order val=\"0\"/>"
            + "<c:tx><c:strRef><c:f>Sheet1!$B$1</c:f><c:strCache><c:ptCount val=\"1\"/>"
            + "<c:pt idx=\"0\"><c:v>North</c:v></c:pt></c:strCache></c:strRef></c:tx>"
            + "<c:cat><c:strRef><c:f>Sheet1!$A$2:$A$3</c:f><c:strCache><c:ptCount val=\"2\"/>"
            + "<c:pt idx=\"0\"><c:v>Q1</c:v></c:pt><c:pt idx=\"1\"><c:v>Q2</c:v></c:pt></c:strCache></c:strRef></c:cat>"
            + "<c:val><c:numRef><c:f>Sheet1!$B$2:$B$3</c:f><c:numCache><c:formatCode>0.0</c:formatCode>"
            + "<c:ptCount val=\"2\"/><c:pt idx=\"0\"><c:v>12.5</c:v></c:pt><c:pt idx=\"1\"><c:v>7</c:v></c:pt>"
            + "</c:numCache></c:numRef></c:val></c:ser>"
            + "<c:gapWidth val=\"80\"/><c:axId val=\"1\"/><c:axId val=\"2\"/></c:barChart>"
            + "<c:pieChart><c:varyColors val=\"1\"/><c:ser><c:idx val=\"1\"/><c:order val=\"1\"/>"
            + "<c:dPt><c:idx val=\"2\"/><c:explosion val=\"15\"/></c:dPt>"
            + "<c:dLbls><c:showLegendKey val=\"0\"/><c:showVal val=\"0\"/><c:showCatName val=\"0\"/>"
            + "<c:showSerName val=\"0\"/><c:showPercent val=\"1\"/></c:dLbls>"
            + "<c:val><c:numLit><c:ptCount val=\"1\"/><c:pt idx=\"0\"><c:v>3</c:v></c:pt></c:numLit></c:val>"
            + "</c:ser><c:firstSliceAng val=\"0\"/></c:pieChart>"
            + "<c:catAx><c:axId val=\"1\"/><c:scaling><c:orientation val=\"minMax\"/></c:scaling>"
            + "<c:delete val=\"0\"/><c:axPos val=\"b\"/><c:crossAx val=\"2\"/></c:catAx>"
            + "<c:valAx><c:axId val=\"2\"/><c:scaling><c:orientation val=\"minMax\"/><c:max val=\"20\"/></c:scaling>"
            + "<c:axPos val=\"l\"/><c:majorGridlines/><c:majorTickMark val=\"out\"/><c:crossAx val=\"1\"/>"
            + "<c:crossBetween val=\"between\"/><c:majorUnit val=\"5\"/></c:valAx></c:plotArea>"
            + "<c:legend><c:legendPos val=\"r\"/><c:legendEntry><c:idx val=\"0\"/><c:delete val=\"1\"/>"
            + "</c:legendEntry></c:legend><c:dispBlanksAs val=\"gap\"/></c:chart></c:chartSpace>";

    private Header2 chartSpace;

    @Test
    public void chartPartReachesTheHandlersTheChartReaderReads() throws Exception {
        MarkupParser parser = new MarkupParser();
        parser.enableLenientParsing();
        parser.addStartListener(new ParseListener() {
            @Override
            public void onStart(MarkupParser p) {
            }

            @Override
            public void onEnd(MarkupParser p) {
                chartSpace = (Header2) p.getAncestor(0).handler;
            }
        }, 1, ElementId.of(653));
        parser.parseStream(new ByteArrayInputStream(CHART.getBytes("UTF-8")));

        assertTrue(chartSpace.roundedCorners.value);
        Layout chart = chartSpace.chart;
        assertEquals("Sales", ((app.docx.drawingml.ShapeContent) chart.title.text.rich.paragraphs.get(0).children.get(0)).text9);
        assertEquals("edge", chart.title.layout.child.xMode.getText());
        assertEquals(0.25, chart.title.layout.child.x.doubleValue, 0.0);
        assertEquals(EnumKindB.RIGHT, chart.legend.position.kind);

        BarChart bars = (BarChart) chart.plotArea.children.get(0);
        assertEquals("col", bars.direction.getText());
        assertEquals(80, bars.gapWidth.intValue.intValue());
        ChartElement series = bars.series.get(0);
        assertEquals("North", series.text.stringRef.strings.points.get(0).text);
        assertEquals("Sheet1!$A$2:$A$3", series.categories.stringRef.formula);
        assertEquals("Q2", series.categories.stringRef.strings.points.get(1).text);
        assertEquals(1L, series.categories.stringRef.strings.points.get(1).index);
        NumberData values = series.values.numberRef.numbers;
        assertEquals("0.0", values.formatCode);
        assertEquals(2L, values.pointCount.value);
        assertEquals("12.5", values.points.get(0).text);

        TableElement slices = ((CellListElement) chart.plotArea.children.get(1)).entries.get(0);
        assertEquals(2L, slices.dataPoints.get(0).index.value);
        assertEquals(15L, slices.dataPoints.get(0).explosion.value);
        assertTrue(slices.dataLabels.showPercent.value);
        assertEquals("3", slices.values.numberLiteral.points.get(0).text);

        assertEquals(2, chart.plotArea.extras.size());
        Document2 categoryAxis = (Document2) chart.plotArea.extras.get(0);
        assertEquals("b", categoryAxis.position.getText());
        ValueAxisElement valueAxis = (ValueAxisElement) chart.plotArea.extras.get(1);
        assertEquals("l", valueAxis.position.getText());
        assertEquals(20.0, valueAxis.scaling.max.doubleValue, 0.0);
        assertEquals(5.0, valueAxis.majorUnit.doubleValue, 0.0);
        assertEquals("between", valueAxis.crossBetween.getText());
        assertTrue(valueAxis.majorGridlines != null);
    }
}
