package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A conditional formatting part of a table style (by table region).
 */
public final class TypedStyleElement extends ElementBase {

    public TypedStyleElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
