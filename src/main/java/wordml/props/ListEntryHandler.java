package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * One entry of a scanned handler list.
 */
public final class ListEntryHandler extends ElementBase {

    public ListEntryHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }
}
