/*
 * Collects children only. In namespace 28, code 1281 objects are cast to IgnoredErrorHandler and
 * appended to ignoredErrors in arrival order. Code 1036 objects are accepted without being stored.
 * Any other child is passed to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoredErrorsHandler
        extends ElementBase
{
    public IgnoredErrorsHandler(int elementNsId, ElementId elementId)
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
            // Code 1036 children are accepted and dropped: the return keeps them from the base
            // class, but nothing is stored.
            case 1036:

                return;
            case 1281:

                // ignoredErrors is null until the first code 1281 child arrives.
                if(ignoredErrors == null) ignoredErrors = new ArrayList<IgnoredErrorHandler>();
                // The cast throws ClassCastException if a code 1281 child is not an
                // IgnoredErrorHandler.
                ignoredErrors.add((IgnoredErrorHandler) elementObject);

                return;
            default:
            }
            break;
        default:
        }

        super.reportAttachError(elementNsId, elementId, elementObject);
    }


    // Elements

    private List<IgnoredErrorHandler> ignoredErrors;

}
