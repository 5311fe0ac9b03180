package app.xml.content;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A corner of a chart shape's anchor (cdr:from, cdr:to): x and y as fractions of the chart's
 * width and height, from its cdr:x and cdr:y children.
 */
public final class RelativePoint extends ElementBase {
    public double x;
    public double y;

    public RelativePoint(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (namespaceId == 2) {
            switch (elementId.getId()) {
                case 2419:
                    x = ((ElementBase) child).asDouble();
                    return;
                case 2427:
                    y = ((ElementBase) child).asDouble();
                    return;
            }
        }
        super.reportAttachError(namespaceId, elementId, child);
    }
}
