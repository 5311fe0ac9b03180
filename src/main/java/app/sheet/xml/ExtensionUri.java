/*
 * Reads the uri attribute as a raw string at element start, then passes the event to ElementBase.
 * reportAttachError has an empty body, so child reports of any tag and code stop here and none
 * reach the base handler.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ExtensionUri extends ElementBase {
    public ExtensionUri(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        String valTmp;

        // Attribute: uri
        valTmp = attributes.getValue("uri");

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) { }
}
