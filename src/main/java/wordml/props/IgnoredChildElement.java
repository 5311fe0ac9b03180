/*
 * Accepts children with codes 659, 2014, 853 and 2015 in namespace 35 and drops them. Every other
 * code, and any child from another namespace, goes to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredChildElement extends ElementBase
{
    public IgnoredChildElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        if (namespace == 35) {
            switch (nameId.getCode()) {
            // These cases fall through to one shared return, so the four codes are dropped the
            // same way.
            case 659:
            case 2014:
            case 853:
            case 2015:
                return;
            }
        }
        super.reportAttachError(namespace, nameId, child);
    }
}
