/*
 * Handles an element whose level-0 children with codes 1036 or 1203 are accepted and dropped;
 * every other attachment, including any at deeper levels, is passed to the base implementation
 * unchanged.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ElementSkipper extends ElementBase {


    public ElementSkipper(int level, ElementId id) {
        super(level, id);
    }
    
    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
                case 1036:
                case 1203:
                    return;//ignored
            }
        }
        super.reportAttachError(level, id, handler);
    }
}
