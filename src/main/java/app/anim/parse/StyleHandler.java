package app.anim.parse;

import app.docx.drawingml.NonVisualProperties;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class StyleHandler extends ElementBase {
    public StyleHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    public NonVisualProperties identity;

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        // Only id 587 is kept in identity, with the last one winning. Ids 585 and 1595 are accepted
        // and dropped; other ids go to super.
        if (ns == 24) {
            switch (elementId.getId()) {
                case 585: {
                    return;
                }
                case 587: {
                    this.identity = (NonVisualProperties) obj;
                    return;
                }
                case 1595: {
                    return;
                }
            }
        }

        super.reportAttachError(ns, elementId, obj);
    }
}
