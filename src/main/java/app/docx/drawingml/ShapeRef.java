/*
 * Resolves a shape reference element by keeping the level-0 child attached with code 2063 as its
 * shape, where a later one replaces an earlier one. Codes 1036, 1402 and 2294 are dropped, and
 * other attachments go to the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeRef extends ElementBase {


    public PropertyPairElement shape;

    public ShapeRef(int level, ElementId id) {
        super(level, id);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
                case 1036:
                case 1402:
                case 2294:
                    return; 
                case 2063: shape = (PropertyPairElement)handler; return; 
            }
        }
        super.reportAttachError(level, id, handler);
    }
}
