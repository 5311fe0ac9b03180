/*
 * Adds no behaviour beyond ElementBase. It takes a namespace and name id and passes every reported
 * child straight to the base class, so no child is recorded here.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class EmptyContainerElement extends ElementBase
{
    public EmptyContainerElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        super.reportAttachError(namespace, nameId, child);
    }
}
