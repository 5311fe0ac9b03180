/*
 * Swallows level-0 children with codes 808, 1008, 1036 or 2088 without storing them, and passes
 * every other attachment, including deeper ones, to the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipNode extends ElementBase {


    public SkipNode(int level, ElementId id) {
        super(level, id);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
                case 808: case 1008: case 1036: case 2088: return;//ignored
            }
        }
        super.reportAttachError(level, id, handler);
    }
}
