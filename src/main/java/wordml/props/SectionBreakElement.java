package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A property element kept whole by its parent; its children are handled by ElementBase.
 */
public final class SectionBreakElement extends ElementBase {

    public SectionBreakElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
