/*
 * Reads three attributes at start: concurrent is converted with BoolParser, nextAc with NextAction
 * and prevAc with ShapeItem, and none is kept. In namespace 24 the AnimBehavior child with id 592
 * is stored in timeChild and ids 1538 and 1747 are dropped. Everything else goes to the
 * ElementBase handling.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

final public class TimeNodeElement extends ElementBase
{
    public TimeNodeElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }
    /**
     * Null until an id-592 child is reported. A child with that id that is not an AnimBehavior
     * throws ClassCastException.
     */
    public AnimBehavior timeChild;
    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val;
        if((val=attrs.getValue("concurrent"))!=null) 
            BoolParser.parseBoolean(val);
        if((val=attrs.getValue("nextAc"))!=null) 
            NextAction.fromString(val);
        if((val=attrs.getValue("prevAc"))!=null) 
            ShapeItem.fromString(val);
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
                        case 592:
                            timeChild=(AnimBehavior)obj;
                            return;
                            
                        // These are accepted so they never reach the base class, but they are not
                        // kept.
                        case 1538:
                        case 1747:
                            return;
                    }
                    break;
            }
            super.reportAttachError(ns, id, obj);
        }
}
