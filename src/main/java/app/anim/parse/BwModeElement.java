/*
 * Reads an optional bwMode attribute at element start. It stores two child handlers reported in
 * namespace 24: id 496 as backgroundRef and id 495 as backgroundProps. Unmatched ids or namespaces
 * fall through to the ElementBase handling.
 */
package app.anim.parse;

import app.docx.drawingml.BwMode;
import app.docx.drawingml.IndexedItemHandler;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final public class BwModeElement extends ElementBase
{
    public BwModeElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }
    public IndexedItemHandler backgroundRef;
    public ShadeBehavior backgroundProps;

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val;
        // BwMode.fromString is called only when the attribute exists and its result is discarded.
        // The base start handling runs afterwards either way.
        if((val=attrs.getValue("bwMode"))!=null)
            BwMode.fromString(val);
        super.onStartElement(uri, localName, qName, attrs);
    }

        @Override
        public final void reportAttachError(int ns, ElementId id, ElementHandler obj)
        {
            switch(ns) {
            case  24: {
                switch(id.getId())
                    {
                    case 496:
                        backgroundRef=(IndexedItemHandler)obj;
                        return;
                    case 495:
                        backgroundProps=(ShadeBehavior)obj;
                        return;
                    }
                // Leaves the namespace switch so that unmatched ids reach the base class call
                // below.
                break;
            }
            }
            super.reportAttachError(ns,id, obj);
        }
}
