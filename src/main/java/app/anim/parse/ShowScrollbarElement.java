/*
 * Parses the optional showScrollbar attribute at element start through BoolParser, discards the
 * value, then runs the base start handling. No children are accepted here; each report is
 * forwarded to the ElementBase handling.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

final public class ShowScrollbarElement extends ElementBase
{
    public ShowScrollbarElement(int namespace,ElementId id)
    {
        super(namespace,id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val;
        // Skipped entirely when the attribute is absent.
        if((val=attrs.getValue("showScrollbar"))!=null)
            BoolParser.parseBoolean(val);
        super.onStartElement(uri, localName, qName, attrs);
    }

        @Override
        public final void reportAttachError(int ns, ElementId id, ElementHandler obj)
        {
            super.reportAttachError(ns, id, obj);
        }
}
