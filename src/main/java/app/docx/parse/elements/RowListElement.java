/*
 * Collects direct children with id 1955 as TableElement entries, drops ids 813, 1036 and 2358, and
 * forwards other reports to ElementBase. createChild supplies the TableElement for id 1955 at
 * depth 1, which is what the cast in reportAttachError depends on.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import java.util.ArrayList;
import java.util.List;

public final class RowListElement extends ElementBase
{

    /**
     * Null until the first 1955 child arrives; after that, entries grow in report order,
     * duplicates included.
     */
    public List<TableElement> entries;


    public RowListElement(int depth, ElementId elementId)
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
                case 1955:
                {
                    TableElement entry = (TableElement) child;
                    if (entries == null)
                        this.entries = new ArrayList<>();
                    this.entries.add(entry);
                    return;
                }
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
                // Must stay in step with case 1955 above; if another type were built here,
                // attaching it would throw ClassCastException.
                case 1955:
                    return new TableElement(depth, elementId);
            }
        }
        return super.createChild(depth, elementId);
    }

}
