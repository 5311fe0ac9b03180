package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

/**
 * An equation (oMath): keeps every attached child, runs, fractions, scripts, functions and the
 * rest, in document order, for TextExtractor to walk.
 */
public final class MathChildCollector extends ElementBase {
    /**
     * Null until the first child attaches.
     */
    public List<ElementHandler> children;

    public MathChildCollector(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        if (children == null)
            children = new ArrayList<>();
        children.add(d);
    }
}
