/*
 * Reads the optional dir attribute at element start and passes the value to Side.fromValue,
 * discarding the result. Child reports are all forwarded unchanged to the ElementBase handling.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final public class DirectionElement extends ElementBase
{
    public DirectionElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val;
        if((val=attrs.getValue("dir"))!=null)
            Side.fromValue(val);
        super.onStartElement(uri, localName, qName, attrs);
    }

        @Override
        public final void reportAttachError(int ns, ElementId id, ElementHandler obj)
        {
            // No child is accepted here, so every report goes to the base class.
            super.reportAttachError(ns, id, obj);
        }
}
