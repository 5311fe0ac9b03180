/*
 * Reads no attributes; it silently drops direct children with ids 416, 417, 418, 1698 and 1700 and
 * sends every other child report, including deeper ones, to ElementBase.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredChildElement extends ElementBase
{

    public IgnoredChildElement(int depth, ElementId elementId)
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
                // Each listed id returns without storing the child, so that child's content is not
                // kept at this level.
                case 416:
                    return;
                case 417:
                    return;
                case 418:
                    return;
                case 1698:
                    return;
                case 1700:
                    return;
            }
        }
        super.reportAttachError(depth, elementId, child);
    }

}
