/*
 * Accepts four group-35 child codes (549, 1356, 1860 and 2269) and discards them by returning
 * early. Every other group or code goes to the base class, and nothing is stored.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoredChildren extends ElementBase {
    public IgnoredChildren(int group, ElementId elementId) {
        super(group, elementId);
    }

    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        if (group == 35) {
            switch (elementId.code()) {
            // accepted but not kept
            case 549:
                return;
            case 1356:
                return;
            case 1860:
                return;
            case 2269:
                return;
            default:
                break;
            }
        }
        // Reached for group 16, for example, or for group 35 with any code not listed.
        super.reportAttachError(group, elementId, child);
    }
}
