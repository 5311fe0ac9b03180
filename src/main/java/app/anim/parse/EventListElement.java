/*
 * Gathers EventElement children, reported with id 725 in namespace 24, into a private list in the
 * order they are reported. Other reports go to the ElementBase handling.
 */
package app.anim.parse;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

final public class EventListElement extends ElementBase
{
    public EventListElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }
    /**
     * Stays null until the first id-725 child arrives, so an element with no such children never
     * allocates a list.
     */
    private List<EventElement> events;

    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler obj) 
    {
        switch(ns)
        {
            case 24:
                switch (id.getId())
                {
                    case 725:
                        if(events==null)
                            events=new ArrayList<>();
                        events.add((EventElement)obj);
                        return;
                }
                break;
        }
        super.reportAttachError(ns, id, obj); 
    }
}
