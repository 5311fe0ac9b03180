/*
 * Collects IgnoredElement handlers reported under code 985 with meta 0 into a private list made on
 * first use; other reports go to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ItemListElement extends ElementBase {
    public ItemListElement(int meta, ElementId id) { super(meta, id); }
    /**
     * Null until a 985 child arrives; entries keep parser order, and a handler of another type
     * under 985 fails the cast with ClassCastException.
     */
    private java.util.List<IgnoredElement> items;

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 985:
                        IgnoredElement typed = (IgnoredElement)item;
                        if (this.items == null) this.items = new java.util.ArrayList<>();
                        this.items.add(typed);
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }

}
