/*
 * Converts the optional val attribute through IterateMode.fromValue at element start, discards the
 * result, then runs the base start handling. Every child report is forwarded to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final public class ValElement extends ElementBase
{
    public ValElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val;
        if((val=attrs.getValue("val"))!=null) 
            IterateMode.fromValue(val);
        super.onStartElement(uri, localName, qName, attrs);
    }

        @Override
        public final void reportAttachError(int ns, ElementId id, ElementHandler obj)
        {
            // No child is accepted here, so every report reaches the base class.
            super.reportAttachError(ns, id, obj);
        }
}
