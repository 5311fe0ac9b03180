/*
 * Accepts child tokens 1891, 1898 and 1899 under prefix 35 and drops them without storing. Any
 * other prefix index or token, such as prefix 35 token 1897, is handed to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipRevisionIds extends ElementBase {

    public SkipRevisionIds(int prefixIndex, ElementId id) {
        super(prefixIndex, id);
    }

    @Override
    public final void reportAttachError(int parentPrefixIndex, ElementId parentId,
            ElementHandler child) {
        switch (parentPrefixIndex) {
            case 35:
                // these children are accepted and dropped
                switch (parentId.getToken()) {
                    case 1891:
                    case 1898:
                    case 1899:
                        return;
                    default:
                        break;
                }
        }
        super.reportAttachError(parentPrefixIndex, parentId, child);
    }
}
