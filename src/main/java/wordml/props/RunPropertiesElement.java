package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A properties element kept whole by its parent.
 */
public final class RunPropertiesElement extends ElementBase {

    public RunPropertiesElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
