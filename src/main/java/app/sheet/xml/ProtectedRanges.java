/*
 * Collects the ProtectedRange children of an element, adding each report with id 1762 in namespace
 * 28 to a list in arrival order; any other child report is forwarded to ElementBase. Attributes
 * are left entirely to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ProtectedRanges
    extends ElementBase
{
    public ProtectedRanges(int xmlnsId, ElementId id)
    {
        super(xmlnsId, id);
    }

    private List<ProtectedRange> protectedRanges;

    @Override
    public final void reportAttachError(int xmlnsId, ElementId id, ElementHandler handler)
    {
        if (xmlnsId == 28)
        {
            switch (id.getId())
            {
                case 1762:
                {
                    // A handler of another type under id 1762 throws ClassCastException.
                    ProtectedRange val = (ProtectedRange)handler;
                    if (protectedRanges == null)
                    {
                        protectedRanges = new ArrayList<>();
                    }
                    protectedRanges.add(val);
                    return;
                }
            }
        }
        
        super.reportAttachError(xmlnsId, id, handler);
    }
}
