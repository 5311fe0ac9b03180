/*
 * Swallows two child kinds, type 0 with index 2163 or 2164, so they are neither stored nor passed
 * on; every other child goes to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoredElement2 extends ElementBase
{
    public IgnoredElement2(int depth, ElementId id)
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
                // No field is set for these, so their content is not kept once attached.
                case 2163:
                case 2164:
                    return;
            }
        }
        super.reportAttachError(childType, childId, child);
    }
}
