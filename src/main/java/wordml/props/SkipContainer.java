package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Drops children 1162 and 1529. Code 1529 is still built as StringValueElement by createChild, so that
 * handler does its own work even though its result is not kept.
 */
public final class SkipContainer extends ElementBase {
    public SkipContainer(int group, ElementId elementId) {
        super(group, elementId);
    }

    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        if (group == 35) {
            switch (elementId.code()) {
            case 1162:
                return;
            case 1529:
                return;
            default:
                break;
            }
        }
        super.reportAttachError(group, elementId, child);
    }

    @Override
    public final ElementHandler createChild(int group, ElementId elementId) {
        if (group == 35) {
            switch (elementId.code()) {
            case 1529:
                return new StringValueElement(group, elementId);
            default:
                break;
            }
        }
        return super.createChild(group, elementId);
    }
}
