package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

/**
 * An argument of a math structure (e, sup, sub, num, den, ...): keeps every attached child in
 * document order. children and content are the same list.
 */
public final class MathContainerCollector extends ElementBase {
    /**
     * Null until the first child attaches.
     */
    public List<ElementHandler> children;
    public List<ElementHandler> content;

    public MathContainerCollector(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        if (children == null) {
            children = new ArrayList<>();
            content = children;
        }
        children.add(d);
    }
}
