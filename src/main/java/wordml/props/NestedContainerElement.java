package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A structured document tag nested in paragraph properties; its children are handled by ElementBase.
 */
public final class NestedContainerElement extends ElementBase {

    public NestedContainerElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
