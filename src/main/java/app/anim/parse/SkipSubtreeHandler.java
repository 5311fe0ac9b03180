package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipSubtreeHandler extends ElementBase {
    public SkipSubtreeHandler(int i, ElementId elementId) {
        super(i, elementId);
    }

    /**
     * With first argument 24, children 590 and 1036 are absorbed without being stored. Anything
     * else goes to the base class.
     */
    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (i == 24) {
            switch (elementId.getId()) {
                case 590:
                case 1036:
                    return;
            }
        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}
