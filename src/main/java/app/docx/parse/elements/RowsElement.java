/*
 * Accumulates direct children with id 1714 as RowElement objects in a private list, in report
 * order; other reports go to ElementBase.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import java.util.ArrayList;
import java.util.List;

public final class RowsElement extends ElementBase
{

    /**
     * Allocated on the first 1714 child, so it is null when the element has no rows.
     */
    private List<RowElement> rows;


    public RowsElement(int depth, ElementId elementId)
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
                case 1714:
                    RowElement row = (RowElement) child;
                    if (rows == null)
                        this.rows = new ArrayList<>();
                    this.rows.add(row);
                    return;
            }
        }
        super.reportAttachError(depth, elementId, child);
    }

}
