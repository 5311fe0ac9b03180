/*
 * Stores a BodyProperties child reported under code 524 in start and a BorderSet child under 1421
 * in end; a repeated code replaces its field. Codes 2065, 2125 and 1036 are accepted without being
 * stored, and the rest go to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PropertyPairElement extends ElementBase {
    public PropertyPairElement(int meta, ElementId id) { super(meta, id); }
    /**
     * Both fields stay null when their child is absent, so readers must check before use.
     */
    public BodyProperties start;
    public BorderSet end;

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 524:
                        this.start = (BodyProperties)item;
                        return;
                    case 1421:
                        this.end = (BorderSet)item;
                        return;
                    // Accepted without being stored
                    case 2065:
                        return;
                    case 2125:
                        return;
                    case 1036:
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }

}
