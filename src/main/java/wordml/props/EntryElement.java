package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * One entry of a type list.
 */
public final class EntryElement extends ElementBase {

    public EntryElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
