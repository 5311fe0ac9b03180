/*
 * Collects code-1395 children in namespace 35 as ContentBlockElement objects and quietly accepts
 * codes 1847 and 853. createChild builds an IntegerValue for code 853, so that child is parsed by
 * a typed handler and then dropped when it is reported back. Anything else defers to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import java.util.ArrayList;
import java.util.List;

public final class ContentBlockListElement extends ElementBase
{
    /**
     * Created on the first code-1395 child; remains null when none arrive.
     */
    private List<ContentBlockElement> d_blocks;

    public ContentBlockListElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        if (namespace == 35) {
            switch (nameId.getCode()) {
            case 1847:
            case 853:
                return;
            case 1395:
                // The cast throws ClassCastException if the handler built for code 1395 is not a
                // ContentBlockElement.
                ContentBlockElement block = (ContentBlockElement)child;

                if (d_blocks == null) {
                    d_blocks = new ArrayList<ContentBlockElement>();
                }
                d_blocks.add(block);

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
            case 853:
                return new IntegerValue(namespace, nameId);
            }
        }
        return super.createChild(namespace, nameId);
    }
}
