/*
 * Collects every child handler reported to it into a public list, whatever its namespace or id,
 * and never forwards a report to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ElementList
    extends ElementBase
{
    public ElementList(int xmlnsId, ElementId id)
    {
        super(xmlnsId, id);
    }

    /**
     * Stays null until the first child is reported, then holds the handlers in the order they were
     * reported.
     */
    public List<Object> children;

    @Override
    public final void reportAttachError(int xmlnsId, ElementId id, ElementHandler handler)
    {
        if (children == null)
        {
            children = new ArrayList<>();
        }
        children.add(handler);
    }
}
