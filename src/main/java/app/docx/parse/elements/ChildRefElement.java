/*
 * Keeps the one ChildElement reported as a direct child with id 1454, ignores direct children with
 * id 1036, and passes all other reports to ElementBase.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ChildRefElement extends ElementBase
{

    public ChildElement child;


    public ChildRefElement(int depth, ElementId elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void reportAttachError(int depth, ElementId elementId, ElementHandler handler)
    {
        if (depth == 1)
        {
            switch (elementId.getId())
            {
                case 1036:
                    return;
                case 1454:
                    // A second 1454 child overwrites the first, and the field stays null if no
                    // such child is reported.
                    this.child = (ChildElement) handler;
                    return;
            }
        }
        super.reportAttachError(depth, elementId, handler);
    }

}
