/*
 * Silently drops direct children with six ids and forwards all other child reports, plus every
 * report from deeper levels, to ElementBase; no attributes are read.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class RowElement extends ElementBase
{

    public RowElement(int depth, ElementId elementId)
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
                // Each listed case returns without storing the child, so nothing from these
                // children is kept on the row.
                case 811:
                    return;
                case 1036:
                    return;
                case 1278:
                    return;
                case 1464:
                    return;
                case 2065:
                    return;
                case 2299:
                    return;
            }
        }
        super.reportAttachError(depth, elementId, child);
    }

}
