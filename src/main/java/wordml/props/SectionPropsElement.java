package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A style reference kept whole by its parent.
 */
public final class SectionPropsElement extends ElementBase {

    public SectionPropsElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
