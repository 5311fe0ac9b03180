package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

/**
 * A row's properties (trPr): keeps its children (height, alignment, cantSplit, tblHeader and the
 * rest) in document order for the table builder.
 */
public final class BookmarkElement extends ElementBase {
    /**
     * Null until the first child attaches.
     */
    public List<ElementBase> children;

    public BookmarkElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (children == null) {
            children = new ArrayList<ElementBase>();
        }
        children.add((ElementBase) child);
    }
}
