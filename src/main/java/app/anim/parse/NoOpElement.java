/*
 * Accepts the child reported with id 592 in namespace 24, discards it and keeps no state. Every
 * other child report is passed to the ElementBase handling.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

final public class NoOpElement extends ElementBase
{
    public NoOpElement(int ns,ElementId id)
    {
        super(ns,id);
    }

    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler obj) 
    {
        switch(ns)
        {
            case 24:
                switch (id.getId())
                {
                    case 592:
                        // Returning here stops the id-592 child from reaching the base class call.
                        return;
                }
                break;
        }
        super.reportAttachError(ns, id, obj); 
    }
}
