/*
 * Collects children only. In namespace 28, objects with element code 1620 are cast to
 * ControlPropertiesHandler and appended to oleItems in arrival order. All other children go to
 * ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ControlsHandler
        extends ElementBase
{
    public ControlsHandler(int elementNsId, ElementId elementId)
    {
        super(elementNsId, elementId);
    }


    @Override
    public final void reportAttachError(int elementNsId, ElementId elementId, ElementHandler elementObject)
    {
        switch(elementNsId)
        {
        case 28:
            switch(elementId.getCode())
            {
            case 1620:

                // oleItems stays null until the first code 1620 child, so null means no such child
                // was attached.
                if(oleItems == null) oleItems = new ArrayList<ControlPropertiesHandler>();
                // The cast throws ClassCastException if a code 1620 child is not a
                // ControlPropertiesHandler.
                oleItems.add((ControlPropertiesHandler) elementObject);

                return;
            default:
            }
            break;
        default:
        }

        super.reportAttachError(elementNsId, elementId, elementObject);
    }


    // Elements

    private List<ControlPropertiesHandler> oleItems;

}
