package app.anim.parse.nodes;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A comment list (p:cmLst): keeps its first comment (p:cm) as the target, null while it has none.
 */
public final class AnimNode extends ElementBase {
    public ElementBase target;

    public AnimNode(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24 && elementId.getId() == 687) {
            if (target == null)
                target = (ElementBase) element;
            return;
        }
        super.reportAttachError(type, elementId, element);
    }
}
