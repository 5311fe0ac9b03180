/*
 * Keeps two type-0 children: a RunProps element stored in content, and only the text of another
 * child, copied into text9 by getText when it is attached.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeContent extends ElementBase
{
    public RunProps content;
    public String text9;

    public ShapeContent(int depth, ElementId id)
    {
        super(depth, id);
    }

    @Override
    public final void reportAttachError(int childType,
                                        ElementId childId,
                                        ElementHandler child)
    {
        if(childType == 0)
        {
            switch(childId.getIndex())
            {
                case 1799:
                    content = (RunProps)child;
                    return;
                case 2170:
                    // Only the child's text is kept, not the child itself; if this index repeats,
                    // the later string replaces the earlier one.
                    text9 = ((ElementBase)child).getText();
                    return;
            }
        }
        super.reportAttachError(childType, childId, child);
    }
}
