/*
 * Keeps the RangeHandler child reported with id 1652 in namespace 24 and accepts id 644 without
 * storing it. Every other report goes to the ElementBase handling.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ContainerElement2 extends ElementBase
{
    
     public ContainerElement2(int ns, ElementId id)
    {
        super(ns,id);
    }
    
    public RangeHandler paragraphRange;
    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler obj) 
    {
        switch(ns)
        {
            case 24:
                switch (id.getId())
                {
                    case 1652:
                        paragraphRange=(RangeHandler)obj;
                        return;
                    // This child is accepted and dropped, so it never reaches the base class call.
                    // Other ids in namespace 24 drop out of the inner switch to that call.
                    case 644:
                        return;
                }
        }
        super.reportAttachError(ns, id, obj);
    }
}
