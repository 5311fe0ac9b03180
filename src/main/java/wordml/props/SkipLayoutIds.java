/*
 * Accepts six child tokens under prefix 35 and drops them by returning without storing anything;
 * the element keeps no state.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipLayoutIds extends ElementBase {

    public SkipLayoutIds(int prefixIndex, ElementId id) {
        super(prefixIndex, id);
    }

    @Override
    public final void reportAttachError(int parentPrefixIndex, ElementId parentId, ElementHandler child) {
        switch (parentPrefixIndex) {
            case 35:
                // these children are accepted and dropped
                switch (parentId.getToken()) {
                    case 1257:
                    case 1256:
                    case 1255:
                    case 1374:
                    case 1897:
                    case 881:
                        return;
                    default:
                        break;
                }
        }
        // Any other prefix index or token, for example prefix 35 token 1258, is handed to
        // ElementBase.
        super.reportAttachError(parentPrefixIndex, parentId, child);
    }
}
