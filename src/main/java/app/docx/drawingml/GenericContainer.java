/*
 * Stands for an element that stores nothing of its own: it adds no fields, and its attach hook
 * forwards every child unchanged to the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class GenericContainer extends ElementBase {

    
    public GenericContainer(int level, ElementId id) {
        super(level, id);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        super.reportAttachError(level, id, handler);
    }
}
