/*
 * Keeps four type-0 children in typed fields: one ContainerRootElement in position, and three
 * IndexedItemHandler children in start, mid and end. The three handlers are told apart only by
 * their index. Anything else goes to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PictureEffects extends ElementBase
{
    public ContainerRootElement position;
    public IndexedItemHandler start;
    public IndexedItemHandler mid;
    public IndexedItemHandler end;

    public PictureEffects(int depth, ElementId id)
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
                case 1125:
                    position = (ContainerRootElement)child;
                    return;
                // start, mid and end share one type, so only the case label decides which field a
                // child lands in; swapping labels would swap the fields without any error.
                case 984:
                    start = (IndexedItemHandler)child;
                    return;
                case 1070:
                    mid = (IndexedItemHandler)child;
                    return;
                case 1406:
                    end = (IndexedItemHandler)child;
                    return;
            }
        }
        super.reportAttachError(childType, childId, child);
    }
}
