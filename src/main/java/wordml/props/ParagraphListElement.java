/*
 * Creates an SdtElement for each code-1012 child in namespace 35. When that child is reported
 * back, it is appended to a private list in document order. The cast in reportAttachError relies
 * on createChild having built an SdtElement for the same code, so the two switches must stay in
 * step.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import java.util.ArrayList;
import java.util.List;

public final class ParagraphListElement extends ElementBase
{
    /**
     * Created on the first code-1012 child and null until then. No member of this class reads it
     * back.
     */
    private List<SdtElement> d_paragraphs;

    public ParagraphListElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        if (namespace == 35) {
            switch (nameId.getCode()) {
            case 1012:
                SdtElement paragraph = (SdtElement)child;

                if (d_paragraphs == null) {
                    d_paragraphs = new ArrayList<SdtElement>();
                }
                d_paragraphs.add(paragraph);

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
            case 1012:
                return new SdtElement(namespace, nameId);
            }
        }
        return super.createChild(namespace, nameId);
    }
}
