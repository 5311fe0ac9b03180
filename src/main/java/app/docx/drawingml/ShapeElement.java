/*
 * Sorts reported children into typed public fields. FontFamily handlers under 976, 1344 and 763 go
 * to line, effect and fill, each overwritten by a repeat, while FontSpecHandler handlers under
 * 1124 accumulate in shapeItems. Code 1036 is accepted and dropped, as in PropertyPairElement, and
 * everything else goes to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeElement extends ElementBase {
    public ShapeElement(int meta, ElementId id) { super(meta, id); }
    public FontFamily fill;
    /**
     * Created on the first 1124 child, so null means none arrived; entries keep parser order,
     * duplicates included.
     */
    public java.util.List<FontSpecHandler> shapeItems;
    public FontFamily line;
    public FontFamily effect;

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 976:
                        FontFamily lineRef = (FontFamily)item;
                        this.line = lineRef;
                        return;
                    case 1124:
                        FontSpecHandler item2 = (FontSpecHandler)item;
                        if (this.shapeItems == null) this.shapeItems = new java.util.ArrayList<>();
                            this.shapeItems.add(item2);
                        return;
                    case 1344:
                        this.effect = (FontFamily)item;
                        return;
                    case 1036:
                        return;
                    case 763:
                        this.fill = (FontFamily)item;
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }

}
