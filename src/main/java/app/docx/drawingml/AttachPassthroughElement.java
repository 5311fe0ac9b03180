/*
 * Element handler with no behavior of its own: its constructor and its attach override both pass
 * their arguments unchanged to ElementBase, so every child report gets the base handling.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class AttachPassthroughElement extends ElementBase {
    public AttachPassthroughElement(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        super.reportAttachError(index, id, handler);
    }
}
