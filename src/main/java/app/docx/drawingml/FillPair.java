/*
 * Collects two level-0 children of an element: the handler attached with code 2227 goes into
 * blipFill and the one with code 2228 into solidFill. Other attachments go to the base
 * implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FillPair
    extends ElementBase
{

    public ParagraphPr solidFill;
    public TextBodyHolder blipFill;
    
    public FillPair(int level, ElementId id) {
        super(level, id);
    }


    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
            // A second child with the same code replaces the first.
            case 2227: this.blipFill = (TextBodyHolder)handler; return;
            case 2228: this.solidFill = (ParagraphPr)handler; return;
            } 
        }
        super.reportAttachError(level, id, handler);
    }
    
}
