/*
 * Accepts a single child token, 1466 under prefix 35, and drops it; every other child is handed to
 * ElementBase.reportAttachError, and the element stores nothing.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipMarkup extends ElementBase {

    public SkipMarkup(int prefixIndex, ElementId id) {
        super(prefixIndex, id);
    }

    @Override
    public final void reportAttachError(int parentPrefixIndex, ElementId parentId, ElementHandler child) {
        switch (parentPrefixIndex) {
            case 35:
                // this child is accepted and dropped
                switch (parentId.getToken()) {
                    case 1466:
                        return;
                    default:
                        break;
                }
        }
        super.reportAttachError(parentPrefixIndex, parentId, child);
    }
}
