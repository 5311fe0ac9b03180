/*
 * Reads the uri attribute without storing it and drops every child report, so no child at any
 * depth reaches ElementBase from here.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class UriElement extends ElementBase
{

    public UriElement(int depth, ElementId elementId)
    {
        super(depth, elementId);
    }

    // Children are ignored.
    @Override
    public final void reportAttachError(int depth, ElementId elementId, ElementHandler child)
    {
    }

    @Override
    public final void onStartElement(String xmlns, String localName, String qName, Attributes attrs) throws SAXException
    {
        // Attribute is read but not kept.
        attrs.getValue("uri");
        // Only the start-tag handling is passed on to the base class; the empty reportAttachError
        // above is what cuts off children.
        super.onStartElement(xmlns, localName, qName, attrs);
    }

}
