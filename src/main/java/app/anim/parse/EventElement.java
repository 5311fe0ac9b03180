/*
 * At start, the evt attribute is converted through EventType.fromString and the result is
 * discarded; delay is read but not used. Children reported in namespace 24 with ids 2266, 2244 or
 * 1895 are accepted and dropped, and all others go to the ElementBase handling.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final public class EventElement extends ElementBase
{
    public EventElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val;
        // This is a lookup only; unlike evt, no conversion is applied to the delay value.
        attrs.getValue("delay");
        if((val=attrs.getValue("evt"))!=null) 
            EventType.fromString(val);
        super.onStartElement(uri, localName, qName, attrs);
    }

        @Override
        public final void reportAttachError(int ns, ElementId id, ElementHandler obj)
        {
            switch(ns) 
            {
                case  24: 
                    switch(id.getId())
                    {
                        case 2266:
                        case 2244:
                        case 1895:
                            return;
                    }
                    break;
            }
            super.reportAttachError(ns, id, obj);
        }
}
