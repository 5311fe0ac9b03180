package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/** A pie of pie or bar of pie chart (ofPieChart): its type ("pie" or "bar"). */
public final class OfPieChart extends ElementBase {
    public StringValueParser type;

    public OfPieChart(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            if (id.getId() == 1615) {
                type = (StringValueParser) child;
            }
            return;
        }
        super.reportAttachError(namespace, id, child);
    }
}
