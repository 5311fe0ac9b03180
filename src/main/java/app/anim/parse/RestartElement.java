/*
 * Converts the optional restart attribute with parseLongObject at element start, discards the
 * result, then runs the base start handling. Child reports are all forwarded to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final public class RestartElement extends ElementBase
{
    public RestartElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val;
        if((val=attrs.getValue("restart"))!=null)
            parseLongObject(val);
        super.onStartElement(uri, localName, qName, attrs);
    }

        @Override
        public final void reportAttachError(int ns, ElementId id, ElementHandler obj)
        {
            // No child is accepted here, so every report reaches the base class.
            super.reportAttachError(ns, id, obj);
        }
}
