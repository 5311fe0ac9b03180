package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

/**
 * The build list of a slide's timing: keeps its build children in arrival order. Stays null
 * until the first child attaches.
 */
public final class StyleList extends ElementBase {
    public List<ElementBase> items;

    public StyleList(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (i == 24) {
            if (items == null) items = new ArrayList<>();
            items.add((ElementBase) elementHandler);
            return;
        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}
