/*
 * Gathers the child handlers attached under one element into a private list. createChild builds a
 * plain BaseWmlElement for four ids of table 0x23 (0x35d, 0x50e, 0x5e7, 0x5ea) and leaves every
 * other child to the base. When a child is attached, reportAttachError appends it, drops it
 * silently, or passes it to the base to be reported. Every id that SectionProperties stores in a
 * field is appended here. So is every id it drops, apart from 0x708 and the four created here,
 * which both classes drop.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ChildCollector extends ElementBase {
    public ChildCollector(int tableId, ElementId id) {
        super(tableId, id);
    }

    /**
     * Attached children in attach order. The list is null until the first child is added, so a
     * collector with nothing collected holds null rather than an empty list. Duplicates are kept:
     * two children with the same id give two entries.
     */
    private List<ElementBase> children;

    /**
     * Only table 0x23 is inspected. A child from any other table, or an unlisted id of table 0x23,
     * reaches the base call at the end and is reported there. Each listed id ends the method with
     * return, so the base never sees it.
     */
    @Override
    public final void reportAttachError(int tableId, ElementId id,
            ElementHandler contentElement) {
        switch (tableId) {
            case 0x23:
                switch (id.getId()) {
                    case 0x1c7:
                        // The cast to ElementBase throws ClassCastException for any attached
                        // handler that is not an ElementBase.
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x1c8:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x1dd:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x268:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x2bd:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x2fb:
                        addChild((ElementBase) contentElement);
                        return;
                    // Dropped with no storing and no report. This id is one of the four whose
                    // handler createChild builds here, so that handler is created and then
                    // discarded.
                    case 0x35d:
                        return;
                    case 0x3c9:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x3d1:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x3d3:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x3df:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x3e9:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x43a:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x4de:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x4f3:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x4f8:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x506:
                        addChild((ElementBase) contentElement);
                        return;
                    // Same as 0x35d: built by createChild below and dropped here.
                    case 0x50e:
                        return;
                    case 0x530:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x538:
                        addChild((ElementBase) contentElement);
                        return;
                    // Same as 0x35d: built by createChild below and dropped here.
                    case 0x5e7:
                        return;
                    // Same as 0x35d: built by createChild below and dropped here.
                    case 0x5ea:
                        return;
                    case 0x610:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x63e:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x666:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x6c6:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x704:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x70c:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x765:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x7ac:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x7b4:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x7f2:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x7fb:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x815:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x81c:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x844:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x878:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x879:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x902:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x933:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x939:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x946:
                        addChild((ElementBase) contentElement);
                        return;
                    case 0x94c:
                        addChild((ElementBase) contentElement);
                        return;
                }
                // Reached for an unlisted id of table 0x23; the break leads to the base report,
                // the same as for other tables.
                break;
        }
        super.reportAttachError(tableId, id, contentElement);
    }

    /**
     * Creates the list on the first child, then appends. The list only grows: nothing here removes
     * or reorders entries.
     */
    private void addChild(ElementBase child) {
        if (children == null)
            children = new ArrayList<ElementBase>();
        children.add(child);
    }

    /**
     * Only these four ids get a handler built here, each a plain BaseWmlElement. reportAttachError
     * drops all four when they come back, so their content is not kept. Every other id, in table
     * 0x23 or in any other table, is created by the base.
     */
    @Override
    public final ElementHandler createChild(int tableId, ElementId id) {
        switch (tableId) {
            case 0x23:
                switch (id.getId()) {
                    case 0x35d:
                    case 0x50e:
                    case 0x5e7:
                    case 0x5ea:
                        return new BaseWmlElement(tableId, id);
                }
                break;
        }
        return super.createChild(tableId, id);
    }
}
