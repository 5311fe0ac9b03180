package app.xml.content;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart's drawing part (c:userShapes): keeps its anchors, relative (cdr:relSizeAnchor) and
 * absolute (cdr:absSizeAnchor), in document order.
 */
public final class ChildCollectingHandler extends ElementBase {
    public List<ElementBase> children;

    public ChildCollectingHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (namespaceId == 2 && (elementId.getId() == 1837 || elementId.getId() == 332)) {
            if (children == null) {
                children = new ArrayList<ElementBase>();
            }
            children.add((ElementBase) child);
            return;
        }
        super.reportAttachError(namespaceId, elementId, child);
    }
}
