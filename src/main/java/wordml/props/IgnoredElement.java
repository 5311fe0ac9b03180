/*
 * Accepts sixteen fixed child tokens under prefix 35 and discards them: reportAttachError returns
 * without storing anything, so the element keeps no children. Any other prefix index or token
 * passes to ElementBase.reportAttachError, which decides what happens to an unexpected child.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoredElement extends ElementBase {

    public IgnoredElement(int prefixIndex, ElementId id) {
        super(prefixIndex, id);
    }

    @Override
    public final void reportAttachError(int parentPrefixIndex, ElementId parentId,
            ElementHandler child) {
        switch (parentPrefixIndex) {
            case 35:
                // these children are accepted and dropped
                switch (parentId.getToken()) {
                    case 917:
                    case 828:
                    case 1612:
                    case 1229:
                    case 2369:
                    case 870:
                    case 731:
                    case 364:
                    case 1444:
                    case 1393:
                    case 1782:
                    case 827:
                    case 367:
                    case 658:
                    case 1446:
                    case 1448:
                        return;
                    default:
                        break;
                }
        }
        // For example, prefix 35 token 917 returns above, while prefix 35 token 918 or any prefix
        // 16 child reaches this call.
        super.reportAttachError(parentPrefixIndex, parentId, child);
    }
}
