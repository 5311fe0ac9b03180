/*
 * Parses four boolean attributes (loop, showAnimation, showNarration, useTimings) at start and
 * keeps none of them. Eight child ids in namespace 24 are accepted and dropped. createChild
 * supplies an IdOnlyHandler for one of them, id 782; other children are created and reported
 * through ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

final public class SlideShowElement extends ElementBase
{
    public SlideShowElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val;
        // Each attribute is parsed only when present, and the parsed values are discarded.
        if((val=attrs.getValue("loop"))!=null)
            BoolParser.parseBoolean(val);
        if((val=attrs.getValue("showAnimation"))!=null)
            BoolParser.parseBoolean(val);
        if((val=attrs.getValue("showNarration"))!=null)
            BoolParser.parseBoolean(val);
        if((val=attrs.getValue("useTimings"))!=null)
            BoolParser.parseBoolean(val);
        super.onStartElement(uri, localName, qName, attrs);
    }

        @Override
        public final void reportAttachError(int ns, ElementId id, ElementHandler obj)
        {
            switch(ns) {
            case  24: {
                switch(id.getId())
                    {
                    case 2019:
                    case 1036:
                    case 782:
                    case 1331:
                    case 1675:
                    case 1742:
                    case 558:
                    case 2029:
                        // accepted, not kept
                        return;
                    }
                break;
            }
            }
            super.reportAttachError(ns,id, obj);
        }
        @Override
        public final ElementHandler createChild(int ns, ElementId id)
        {
            // Only id 782 in namespace 24 gets a custom handler. The seven other accepted ids are
            // built by the base class before reportAttachError absorbs them.
            switch(ns) {
            case  24:
                switch(id.getId())
                    {
            
                        case 782:
                            return new IdOnlyHandler(ns,id);
                    }
                // Leaves the switch so the base class creates every other child.
                break;
            }
            return super.createChild(ns,id);
        }
}
