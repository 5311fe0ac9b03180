/*
 * Collects three child handlers reported in namespace 24 into public fields keyed by element id:
 * 587 into identity, 588 into flags and 1595 into appProps. A later report with the same id
 * overwrites the earlier one. Other ids go to the ElementBase handling.
 */
package app.anim.parse;

import app.docx.drawingml.NonVisualProperties;
import app.docx.drawingml.TextBoxFlags;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BackgroundStyleElement extends ElementBase
{
     public BackgroundStyleElement(int ns, ElementId id)
    {
        super(ns, id);
    }
    public NonVisualProperties identity;
    public TextBoxFlags flags;
    public PhotoElement appProps;
    
    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler obj) 
    {
        switch(ns)
        {
            case 24:
                switch (id.getId())
                {
                    // The cast requires the reported child to be a TextBoxFlags; a child of
                    // another class throws ClassCastException.
                    case 588:
                        flags=(TextBoxFlags)obj;
                        return;
                    case 1595:
                        appProps=(PhotoElement)obj;
                        return;
                    case 587:
                        identity=(NonVisualProperties)obj;
                        return;
                }
                break;
        }
        super.reportAttachError(ns, id, obj); 
    }
}
