/*
 * Inherits all XmlSpaceElement behaviour: its final reportAttachError only delegates, so 2352
 * children are still taken by the parent, and the final class allows no further subclass.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class XmlSpacedElement extends XmlSpaceElement {
    public XmlSpacedElement(int documentType, ElementId elementId) {
        super(documentType, elementId);
    }

    @Override
    public final void reportAttachError(int documentType, ElementId childElementId, ElementHandler d) {
        super.reportAttachError(documentType, childElementId, d);
    }
}
