/*
 * Collects the SlideIdElement children reported with id 2020 in namespace 24 into a public list,
 * keeping report order. Other reports go to the ElementBase handling.
 */
package app.anim.parse;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

final public class SlideIdListElement extends ElementBase
{
    public SlideIdListElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }
    /**
     * Null until the first id-2020 child is reported, so callers must handle null when the list
     * element had no such children.
     */
    public List<SlideIdElement> slideIds;
    
    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler obj) 
    {
        switch(ns)
        {
            case 24:
                switch (id.getId())
                {
                    case 2020:
                        if(slideIds==null)
                            slideIds=new ArrayList<>();
                        slideIds.add((SlideIdElement)obj);
                        return;
                }
                break;
        }
        super.reportAttachError(ns, id, obj); 
    }
}
