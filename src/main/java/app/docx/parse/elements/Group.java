/*
 * Gathers repeated children of one element into two private lists, in the order they arrive. At
 * depth 1, id 453 children are added to items, id 1955 children are added to sections, seven more
 * ids are dropped, and anything else goes to the base class. createChild builds a Section for id
 * 1955, so the cast in reportAttachError gets that type. Handlers for id 453 come from the base
 * class.
 */
package app.docx.parse.elements;

import java.util.ArrayList;
import java.util.List;

public final class Group
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public Group(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    /**
     * Both lists are created on the first matching child, so each stays null rather than empty
     * when no such child appears.
     */
    private List<IntegerValElement> items;
    private List<Section> sections;

    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        com.syvinex.zmps.conversion.markup.ElementHandler handler;
        switch(depth) {
            case 1: {
                switch (childId.getId()) {
                    case 453:
                    {
                        handler = child;
                        // Copying child into handler first changes nothing. The cast throws
                        // ClassCastException if the base class built some other type for id 453.
                        IntegerValElement item = (IntegerValElement)handler;
                        if (items == null)
                            items = new ArrayList<IntegerValElement>();
                        items.add(item);
                    }
                    return;
                    case 1955:
                    {
                        handler = child;
                        Section section = (Section)handler;
                        if (sections == null)
                            sections = new ArrayList<Section>();
                        sections.add(section);
                    }
                    return;
                    // children that are accepted but not kept
                    case 2016:
                    case 571:
                    case 573:
                    case 813:
                    case 1036:
                    case 2358:
                    case 1997:
                    return;
                }
            }
        }
        super.reportAttachError(depth, childId, child);
    }

    @Override
    public final com.syvinex.zmps.conversion.markup.ElementHandler createChild(int depth, com.syvinex.zmps.conversion.markup.ElementId childId) {
        com.syvinex.zmps.conversion.markup.ElementHandler r;
        // A Section is built only for direct children. The same id deeper in the tree gets
        // whatever handler the base class creates.
        switch(depth) {
            case 1: {
                switch (childId.getId()) {

                    case 1955:
                    {
                        r = new Section(depth, childId);
                    }
                    break;
                    default:
                        r = super.createChild(depth, childId);
                }
            }
            break;
            default:
                r = super.createChild(depth, childId);
        }
        return r;
    }

}
