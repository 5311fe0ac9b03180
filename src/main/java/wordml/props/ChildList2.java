/*
 * Collects the children of one markup element into an ordered list. createChild builds dedicated
 * handlers for two ids and leaves every other id to ElementBase. reportAttachError receives each
 * child with a prefix index and id. For the listed tokens under prefix 16 or 35 it appends the
 * child to children in arrival order. Any id it does not list falls through to
 * ElementBase.reportAttachError, which decides what happens to it there.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import app.convert.math.MathChildCollector;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ChildList2 extends ElementBase {

    /**
     * Stays null until the first accepted child arrives, so null means none was accepted; after
     * that it holds children in the order reportAttachError saw them, duplicates included.
     */
    private List<ElementBase> children;

    public ChildList2(int prefixIndex, ElementId id) {
        super(prefixIndex, id);
    }

    /**
     * The list is created inside the first add, so children is either null or non-empty, and
     * nothing is ever removed or deduplicated.
     */
    private void addChild(ElementBase child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    /**
     * Dispatch has two levels: the outer switch picks the prefix index and the inner one the token
     * of parentId. Every listed case appends and returns, and that return keeps an accepted child
     * from also reaching the base class. For example, prefix 35 with token 1790 is appended, while
     * prefix 16 with token 718 breaks out and goes to super. The cast throws ClassCastException if
     * the child handler is not an ElementBase.
     */
    @Override
    public final void reportAttachError(int parentPrefixIndex, ElementId parentId,
            ElementHandler child) {
        switch (parentPrefixIndex) {
            case 16:
                switch (parentId.getToken()) {
                    case 1599:
                        addChild((ElementBase) child);
                        return;
                    case 1598:
                        addChild((ElementBase) child);
                        return;
                    default:
                        break;
                }
                // Without this break, an unlisted prefix 16 token would fall into the prefix 35
                // cases, and token 718 there would be appended.
                break;
            case 35:
                switch (parentId.getToken()) {
                    case 718:
                        addChild((ElementBase) child);
                        return;
                    case 717:
                        addChild((ElementBase) child);
                        return;
                    case 1759:
                        addChild((ElementBase) child);
                        return;
                    case 798:
                        addChild((ElementBase) child);
                        return;
                    case 800:
                        addChild((ElementBase) child);
                        return;
                    case 799:
                        addChild((ElementBase) child);
                        return;
                    case 1790:
                        addChild((ElementBase) child);
                        return;
                    case 796:
                        addChild((ElementBase) child);
                        return;
                    case 795:
                        addChild((ElementBase) child);
                        return;
                    case 801:
                        addChild((ElementBase) child);
                        return;
                    case 802:
                        addChild((ElementBase) child);
                        return;
                    case 532:
                        addChild((ElementBase) child);
                        return;
                    case 533:
                        addChild((ElementBase) child);
                        return;
                    case 1678:
                        addChild((ElementBase) child);
                        return;
                    case 1679:
                        addChild((ElementBase) child);
                        return;
                    case 1294:
                        addChild((ElementBase) child);
                        return;
                    case 797:
                        addChild((ElementBase) child);
                        return;
                    case 1514:
                        addChild((ElementBase) child);
                        return;
                    case 1513:
                        addChild((ElementBase) child);
                        return;
                    case 1512:
                        addChild((ElementBase) child);
                        return;
                    case 1511:
                        addChild((ElementBase) child);
                        return;
                    case 1516:
                        addChild((ElementBase) child);
                        return;
                    case 1515:
                        addChild((ElementBase) child);
                        return;
                    case 861:
                        addChild((ElementBase) child);
                        return;
                    default:
                        break;
                }
                break;
        }
        // Reached for any other prefix index and for unlisted tokens; such a child is not added to
        // the list.
        super.reportAttachError(parentPrefixIndex, parentId, child);
    }

    /**
     * Only two ids get their own handler: prefix 16 token 1598 becomes a MathChildCollector, and
     * prefix 35 token 1790 becomes a RevisionContainer. Both ids are also in the set
     * reportAttachError appends. Every other id gets whatever ElementBase.createChild returns.
     */
    @Override
    public final ElementHandler createChild(int prefixIndex, ElementId id) {
        switch (prefixIndex) {
            case 16:
                switch (id.getToken()) {
                    case 1598:
                        return new MathChildCollector(prefixIndex, id);
                    default:
                        break;
                }
                // Without this break, a prefix 16 id would fall into the prefix 35 switch, and
                // token 1790 would get a RevisionContainer.
                break;
            case 35:
                switch (id.getToken()) {
                    case 1790:
                        return new RevisionContainer(prefixIndex, id);
                    default:
                        break;
                }
        }
        return super.createChild(prefixIndex, id);
    }
}
