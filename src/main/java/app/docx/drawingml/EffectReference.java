/*
 * Keeps one child of an element: the type-0 child with index 613 is stored as a Camera in
 * effectRef, three other indices are accepted and dropped, and anything else goes to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class EffectReference extends ElementBase
{
    public Camera effectRef;

    public EffectReference(int depth, ElementId id)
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
                case 613:
                	// The field is simply overwritten, so if index 613 appears twice the later
                	// child replaces the earlier one.
                	effectRef = (Camera)child;
                    return;
                // Returning without storing means these children are consumed silently instead of
                // reaching the base handler.
                case 458:
                case 1036:
                case 1375:
                    return;
            }
        }
        super.reportAttachError(childType, childId, child);
    }
}
