package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * The paragraph properties of a numbering level, kept whole by FontRecord.
 */
public final class PlaceholderType extends BasePropertiesElement {

    public PlaceholderType(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
