/*
 * Gathers attached child handlers of thirteen ids into one list, in the order they attach, and
 * hands every other id or type to the base class. The list is public and built lazily, so it stays
 * null until the first matching child arrives, and readers must treat null as no children.
 * onStartElement is not overridden, so no attributes are read here.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class ChildCollector extends ElementBase {
    /**
     * Null until addChild first runs. After that it holds handlers in attach order, including
     * duplicates if the same handler is reported twice.
     */
    public List<ElementBase> children;

    public ChildCollector(int level, ElementId parent) {
        super(level, parent);
    }

    private void addChild(ElementBase it) {
        // Creating the list lazily means elements without matching children never allocate one.
        if (children == null) children = new ArrayList<>();
        children.add(it);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                case 404: {
                    // Each matching case casts to ElementBase, so a handler of another type fails
                    // with ClassCastException. For example, ids 404 then 1954 leave children with
                    // two entries in that order.
                    addChild((ElementBase) element);
                    return;
                }
                case 405: {
                    addChild((ElementBase) element);
                    return;
                }
                case 406: {
                    addChild((ElementBase) element);
                    return;
                }
                case 408: {
                    addChild((ElementBase) element);
                    return;
                }
                case 410: {
                    addChild((ElementBase) element);
                    return;
                }
                case 411: {
                    addChild((ElementBase) element);
                    return;
                }
                case 432: {
                    addChild((ElementBase) element);
                    return;
                }
                case 691: {
                    addChild((ElementBase) element);
                    return;
                }
                case 1032: {
                    addChild((ElementBase) element);
                    return;
                }
                case 1666: {
                    addChild((ElementBase) element);
                    return;
                }
                case 1954: {
                    addChild((ElementBase) element);
                    return;
                }
                case 1960: {
                    addChild((ElementBase) element);
                    return;
                }
                case 2365: {
                    addChild((ElementBase) element);
                    return;
                }
            }
        }
        super.reportAttachError(type, elementId, element);
    }

}
