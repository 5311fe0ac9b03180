/*
 * Looks up the relationship-namespace id attribute at element start without storing it, then
 * defers to the ElementBase start handling. It accepts no children of its own and forwards every
 * report to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final public class RelIdElement extends ElementBase
{
    public RelIdElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        // the relationship id is read but not kept
        attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

        super.onStartElement(uri, localName, qName, attrs);
    }

        @Override
        public final void reportAttachError(int ns, ElementId id, ElementHandler obj)
        {
            // Nothing is matched here, so an unexpected child reaches the base handling unchanged.
            super.reportAttachError(ns, id, obj);
        }
}
