package app.xml.content;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A shape anchored in a chart by fractions of the chart's size (cdr:relSizeAnchor): its top-left
 * corner (cdr:from) in sizeA, its bottom-right corner (cdr:to) in sizeB, and the shape (cdr:sp)
 * in link.
 */
public final class ReferenceHandler extends ElementBase {
    public RelativePoint sizeA;
    public RelativePoint sizeB;
    public ChartShape link;

    public ReferenceHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (namespaceId == 2) {
            switch (elementId.getId()) {
                case 1154:
                    sizeA = (RelativePoint) child;
                    return;
                case 2268:
                    sizeB = (RelativePoint) child;
                    return;
                case 2060:
                    link = (ChartShape) child;
                    return;
            }
        }
        super.reportAttachError(namespaceId, elementId, child);
    }
}
