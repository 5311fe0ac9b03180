/*
 * Accumulates TimeListElement children reported with id 2193 in namespace 24 into a private list,
 * in report order. Other reports are passed to the ElementBase handling.
 */
package app.anim.parse;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

final public class TimeListContainerElement extends ElementBase
{
    public TimeListContainerElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }
    /**
     * Created lazily on the first id-2193 child. If that child is not a TimeListElement, the cast
     * throws before anything is added.
     */
    private List<TimeListElement> timeLists;
    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler obj) 
    {
        switch(ns)
        {
            case 24:
                switch (id.getId())
                {
                    case 2193:
                        if(timeLists==null)
                            timeLists=new ArrayList<>();
                        timeLists.add((TimeListElement)obj);
                        return;
                }
                break;
        }
        super.reportAttachError(ns, id, obj); 
    }
}
