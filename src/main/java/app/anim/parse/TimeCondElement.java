/*
 * Keeps the SpidTarget child reported with id 2066 in namespace 24 and drops children with ids
 * 2032, 1290 and 2046. Every other report goes to the ElementBase handling.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

final public class TimeCondElement extends ElementBase
{
    public TimeCondElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }
    /**
     * Null until an id-2066 child is reported; a later one replaces it.
     */
    public SpidTarget shapeTarget;
    
    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler obj) 
    {
        switch(ns)
        {
            case 24:
                switch (id.getId())
                {
                    case 2066:
                        shapeTarget=(SpidTarget)obj;
                        return;
                    case 2032:
                    case 1290:
                    case 2046:
                        return;
                }
                break;
        }
        super.reportAttachError(ns, id, obj); 
    }
}
