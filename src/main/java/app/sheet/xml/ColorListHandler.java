/*
 * Handles no attributes of its own and only collects children. In namespace 28, objects with
 * element code 1855 are cast to RgbColor and appended to the public colors list in arrival order.
 * Everything else is passed to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ColorListHandler
        extends ElementBase
{
    public ColorListHandler(int elementNsId, ElementId elementId)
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
            case 1855:

                // colors is null until the first code 1855 child, so readers must treat null as an
                // empty list.
                if(colors == null) colors = new ArrayList<RgbColor>();
                colors.add((RgbColor) elementObject);

                return;
            default:
            }
            break;
        default:
        }

        super.reportAttachError(elementNsId, elementId, elementObject);
    }


    // Elements

    public List<RgbColor> colors;

}
