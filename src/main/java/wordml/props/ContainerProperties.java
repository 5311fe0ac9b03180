/*
 * Gathers selected child elements into a private list keyed on a namespace number and a token, and
 * does no attribute handling of its own. createChild supplies a MathChildCollector for pair
 * 16/1598 and leaves every other child to the base class. reportAttachError appends accepted
 * children, drops one token silently and forwards the rest to the base class. The list is
 * allocated on the first accepted child.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import app.convert.math.MathChildCollector;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ContainerProperties extends ElementBase {
    /**
     * Null until addChild first runs; it keeps children in the order they are reported, duplicates
     * included.
     */
    private List<ElementBase> children;

    public ContainerProperties(int bs, ElementId id) {
        super(bs, id);
    }

    /**
     * Allocation happens only here, so a container with no accepted children never creates a list.
     */
    private void addChild(ElementBase child) {
        if (children == null) {
            children = new ArrayList<ElementBase>();
        }
        children.add(child);
    }

    @Override
    public final void reportAttachError(int bs, ElementId id, ElementHandler child) {
        // Group 16 accepts tokens 1598 and 1599. Any other group-16 token skips the group-35
        // check, because bs is still 16, and reaches the base class.
        if (bs == 16) {
            switch (id.getToken()) {
                case 1598: {
                    // Accepted children must be ElementBase instances, or this cast fails with
                    // ClassCastException.
                    addChild((ElementBase) child);
                    return;
                }
                case 1599: {
                    addChild((ElementBase) child);
                    return;
                }
                default:
                    break;
            }
        }
        // Group 35 accepts a fixed token set that differs from ChildListProperties: 396, 1647 and
        // 2195 appear only here, so the two containers keep different children.
        if (bs == 35) {
            switch (id.getToken()) {
                case 396: {
                    addChild((ElementBase) child);
                    return;
                }
                case 532: {
                    addChild((ElementBase) child);
                    return;
                }
                case 533: {
                    addChild((ElementBase) child);
                    return;
                }
                case 717: {
                    addChild((ElementBase) child);
                    return;
                }
                case 718: {
                    addChild((ElementBase) child);
                    return;
                }
                case 794: {
                    addChild((ElementBase) child);
                    return;
                }
                case 795: {
                    addChild((ElementBase) child);
                    return;
                }
                case 796: {
                    addChild((ElementBase) child);
                    return;
                }
                case 797: {
                    addChild((ElementBase) child);
                    return;
                }
                case 798: {
                    addChild((ElementBase) child);
                    return;
                }
                case 799: {
                    addChild((ElementBase) child);
                    return;
                }
                case 800: {
                    addChild((ElementBase) child);
                    return;
                }
                case 801: {
                    addChild((ElementBase) child);
                    return;
                }
                case 802: {
                    addChild((ElementBase) child);
                    return;
                }
                case 861: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1294: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1511: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1512: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1513: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1514: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1515: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1516: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1647: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1678: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1679: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1759: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1939: {
                    addChild((ElementBase) child);
                    return;
                }
                case 1946: {
                    // accepted but not kept
                    return;
                }
                case 2195: {
                    addChild((ElementBase) child);
                    return;
                }
                default:
                    break;
            }
        }
        // Every unmatched pair is forwarded here, for example 35/476, which ChildListProperties
        // would keep.
        super.reportAttachError(bs, id, child);
    }

    @Override
    public final ElementHandler createChild(int bs, ElementId id) {
        // Only 16/1598 has a dedicated handler; group-35 children, even accepted ones, come from
        // the base class's createChild.
        if (bs == 16) {
            switch (id.getToken()) {
                case 1598: {
                    return new MathChildCollector(bs, id);
                }
                default:
                    break;
            }
        }
        return super.createChild(bs, id);
    }

}
