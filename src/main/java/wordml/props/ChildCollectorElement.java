/*
 * Gathers child elements with any of twelve name codes in namespace 35 into one list, in the order
 * they are reported. reportAttachError checks the child's namespace and code and passes each match
 * to addChild, which creates the list on first use. Every other child goes to the base class's
 * handling.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import java.util.ArrayList;
import java.util.List;

public final class ChildCollectorElement extends ElementBase
{
    /**
     * Stays null until the first matching child arrives, so an element with no such children holds
     * no list at all. Repeated codes and duplicate children are all kept.
     */
    private List<ElementBase> d_children;

    public ChildCollectorElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    private void addChild(ElementBase child)
    {
        if (d_children == null) {
            d_children = new ArrayList<ElementBase>();
        }
        d_children.add(child);
    }

    /**
     * Each matched case casts the child to ElementBase. A handler of another type under one of
     * these codes fails with ClassCastException rather than falling through to the base class.
     */
    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        if (namespace == 35) {
            switch (nameId.getCode()) {
            case 601:
                addChild((ElementBase)child);
                return;
            case 843:
                addChild((ElementBase)child);
                return;
            case 1033:
                addChild((ElementBase)child);
                return;
            case 1232:
                addChild((ElementBase)child);
                return;
            case 1019:
                addChild((ElementBase)child);
                return;
            case 1529:
                addChild((ElementBase)child);
                return;
            case 2102:
                addChild((ElementBase)child);
                return;
            case 2238:
                addChild((ElementBase)child);
                return;
            case 2173:
                addChild((ElementBase)child);
                return;
            case 657:
                addChild((ElementBase)child);
                return;
            case 1335:
                addChild((ElementBase)child);
                return;
            case 1003:
                addChild((ElementBase)child);
                return;
            }
        }
        super.reportAttachError(namespace, nameId, child);
    }
}
