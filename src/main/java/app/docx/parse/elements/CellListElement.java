/*
 * Collects direct children with id 1955 as TableElement entries, silently drops four other
 * direct-child ids, and forwards every other report to ElementBase. createChild builds the
 * TableElement for id 1955 at depth 1, and reportAttachError relies on that type when it casts, so
 * the two switches must agree on that id.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import java.util.ArrayList;
import java.util.List;

public final class CellListElement extends ElementBase
{

    /**
     * Null until the first 1955 child arrives, so readers must treat null as no entries; entries
     * keep report order, and duplicates are included.
     */
    public List<TableElement> entries;


    public CellListElement(int depth, ElementId elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void reportAttachError(int depth, ElementId elementId, ElementHandler child)
    {
        if (depth == 1)
        {
            switch (elementId.getId())
            {
                case 813:
                    return;
                case 1036:
                    return;
                case 1081:
                    return;
                case 1955:
                    // The cast holds because createChild returns a TableElement for this id at
                    // depth 1; any other handler type here would throw ClassCastException.
                    TableElement entry = (TableElement) child;
                    if (this.entries == null)
                        this.entries = new ArrayList<>();
                    this.entries.add(entry);
                    return;
                case 2358:
                    return;
            }
        }
        super.reportAttachError(depth, elementId, child);
    }

    @Override
    public final ElementHandler createChild(int depth, ElementId elementId)
    {
        if (depth == 1)
        {
            switch (elementId.getId())
            {
                case 1955:
                    return new TableElement(depth, elementId);
            }
        }
        return super.createChild(depth, elementId);
    }

}
