package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

/** A bar chart, flat or 3-D (barChart, bar3DChart): direction, gap width, grouping, overlap and
 *  series. */
public final class BarChart extends ElementBase {
    public StringValueParser direction;
    public IntegerValElement gapWidth;
    public EnumValElement grouping;
    public IntegerValElement overlap;
    public List<ChartElement> series;

    public BarChart(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId id) {
        if (namespace == 1 && id.getId() == 1955) {
            return new ChartElement(namespace, id);
        }
        return super.createChild(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 471:
                    direction = (StringValueParser) child;
                    return;
                case 1165:
                    gapWidth = (IntegerValElement) child;
                    return;
                case 1197:
                    grouping = (EnumValElement) child;
                    return;
                case 1644:
                    overlap = (IntegerValElement) child;
                    return;
                case 1955:
                    if (series == null) {
                        series = new ArrayList<>();
                    }
                    series.add((ChartElement) child);
                    return;
                default:
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}
