package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * The wrapping properties of a positioned element; its children are handled by ElementBase.
 */
public final class WrapPropertiesElement extends ElementBase {

    public WrapPropertiesElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
