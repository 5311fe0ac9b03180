/*
 * Accepts group-35 child codes 934 and 939 and drops them by returning early. Anything else goes
 * to the base class, including those same codes in another group.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipElement extends ElementBase {
    public SkipElement(int group, ElementId elementId) {
        super(group, elementId);
    }

    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        if (group == 35) {
            switch (elementId.code()) {
            case 934:
                return;
            case 939:
                return;
            default:
                break;
            }
        }
        // No list or field is touched on this path.
        super.reportAttachError(group, elementId, child);
    }
}
