/*
 * Gathers selected children of one element into a list. reportAttachError appends the child for
 * seven group-35 codes and sends every other group or code to the base class. createChild supplies
 * a DecoratedValue for code 1529 and otherwise defers to the base factory.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class ElementContainer extends ElementBase {
    /**
     * Kept children in arrival order. It is null until the first one is kept, and a repeated code
     * is appended again.
     */
    private List<ElementBase> children;

    public ElementContainer(int group, ElementId elementId) {
        super(group, elementId);
    }

    /**
     * Creates the list lazily, so an element with no kept children leaves children null.
     */
    private void addChild(ElementBase child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        if (group == 35) {
            switch (elementId.code()) {
            case 480:
                // The cast throws ClassCastException if the child handler is not an ElementBase.
                addChild((ElementBase) child);
                return;
            case 622:
                addChild((ElementBase) child);
                return;
            case 869:
                addChild((ElementBase) child);
                return;
            case 1207:
                addChild((ElementBase) child);
                return;
            case 1529:
                addChild((ElementBase) child);
                return;
            case 2125:
                addChild((ElementBase) child);
                return;
            case 2305:
                addChild((ElementBase) child);
                return;
            default:
                break;
            }
        }
        // Any group other than 35, or any code outside the seven listed, lands here. For example,
        // group 16 code 480 is not kept.
        super.reportAttachError(group, elementId, child);
    }

    /**
     * Only 1529 gets a specific handler here; the other kept codes use the base factory.
     * SkipContainer builds StringValueElement for the same code, so the handler depends on the parent,
     * not on the code alone.
     */
    @Override
    public final ElementHandler createChild(int group, ElementId elementId) {
        if (group == 35) {
            switch (elementId.code()) {
            case 1529:
                return new DecoratedValue(group, elementId);
            default:
                break;
            }
        }
        return super.createChild(group, elementId);
    }
}
