package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * The top page border (pgBorders/top): a border like the other three sides.
 */
public final class WrapPropertiesElement extends RelationIdElement {

    public WrapPropertiesElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
