/*
 * Parses the optional val attribute as a long at element start without keeping it, then runs the
 * base start handling. Child reports all go to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final public class ValLongElement extends ElementBase
{
    public ValLongElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val;
        // Long.parseLong still rejects bad input: "12" passes, while "1.5" or
        // "9223372036854775808" throws NumberFormatException before the base start handling runs.
        if((val=attrs.getValue("val"))!=null) 
            Long.parseLong(val);
        super.onStartElement(uri, localName, qName, attrs);
    }

        @Override
        public final void reportAttachError(int ns, ElementId id, ElementHandler obj)
        {
            super.reportAttachError(ns, id, obj);
        }
}
