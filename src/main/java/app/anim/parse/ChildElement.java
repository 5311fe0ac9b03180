/*
 * Holds at most one AnimBehavior child, the handler reported with id 592 in namespace 24; a second
 * such report replaces the first. Anything else is handed to the ElementBase handling.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

final public class ChildElement extends ElementBase
{
    public ChildElement(int ns,ElementId id)
    {
        super(ns,id);
    }
    public AnimBehavior child;
    
    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler obj) 
    {
        switch(ns)
        {
            case 24:
                switch (id.getId())
                {
                    case 592:
                    // Throws ClassCastException if the id-592 child is not an AnimBehavior.
                    child=(AnimBehavior)obj;
                        return;
                }
                break;
        }
        super.reportAttachError(ns, id, obj); 
    }
}
