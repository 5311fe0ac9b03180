/*
 * Builds typed handlers for two child codes in namespace 35: ValueKindElement for 2304 and
 * ContentBlockElement for 853. It then accepts every reported child with code 1139, 1477, 853 or
 * 2304 without storing it.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ContentSelectorElement extends ElementBase
{
    public ContentSelectorElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        if (namespace == 35) {
            switch (nameId.getCode()) {
            // Returning here keeps these four codes from reaching ElementBase, whatever handler
            // produced them. Other codes and namespaces still go to the base class.
            case 1139:
            case 1477:
                return;
            case 853:
                return;
            case 2304:
                return;
            }
        }
        super.reportAttachError(namespace, nameId, child);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId nameId)
    {
        if (namespace == 35) {
            switch (nameId.getCode()) {
            case 2304:
                return new ValueKindElement(namespace, nameId);
            case 853:
                return new ContentBlockElement(namespace, nameId);
            }
        }
        return super.createChild(namespace, nameId);
    }
}
