/*
 * Splits the tm attribute into individual time strings stored in a private list and reads fmla
 * without keeping it. It accepts the child with id 2349 in namespace 24 without storing it; other
 * children go to the ElementBase handling.
 */
package app.anim.parse;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final public class TimeListElement extends ElementBase
{
    public TimeListElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }

    /**
     * Entries stay as text; no number parsing is done on them.
     */
    private List<String> times;
    
    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val;
        attrs.getValue("fmla");
        if((val=attrs.getValue("tm"))!=null) 
        {
            // values separated by commas and/or whitespace
            String nums[]=val.split("([,]|\\s)+");
            for (String num : nums)
            {
                if(times==null)
                    times=new ArrayList<>();
                times.add(num);
            }
        }
        super.onStartElement(uri, localName, qName, attrs);
    }

        @Override
        public final void reportAttachError(int ns, ElementId id, ElementHandler obj)
        {
                switch(ns) 
                {
                    case  24: {
                        switch(id.getId())
                            {
                            case 2349:
                                return;
                            }
                        break;
                    }
                }
            super.reportAttachError(ns, id, obj);
        }
}
