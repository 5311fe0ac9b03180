package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/** A series trendline; it is kept but not drawn, so its children are accepted and dropped. */
public final class LabelsElement extends ElementBase {
    public LabelsElement(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            return;
        }
        super.reportAttachError(namespace, id, child);
    }
}
