/*
 * Collects child handlers reported under code 968 with meta 0 into a private PathHandler list,
 * creating the list on the first such child; every other report goes to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ChildListElement extends ElementBase {
    public ChildListElement(int meta, ElementId id) { super(meta, id); }
    /**
     * Stays null until the first 968 child arrives; entries keep arrival order and repeats are all
     * kept.
     */
    private java.util.List<PathHandler> items;

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 968:
                        // Throws ClassCastException if the handler reported for 968 is not a
                        // PathHandler.
                        PathHandler typed = (PathHandler)item;
                        if (this.items == null) this.items = new java.util.ArrayList<>();
                        this.items.add(typed);
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }

}
