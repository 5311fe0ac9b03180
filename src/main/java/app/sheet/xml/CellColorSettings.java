/*
 * Handles a start tag with cellColor and dxfId attributes by running each value that is present
 * through its parser before the base class sees the tag. Children get no handling beyond the base
 * class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class CellColorSettings extends ElementBase {
    public CellColorSettings(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        // Each attribute is parsed only when present, so a tag with neither attribute goes
        // straight to the base call.
        String raw;
        raw = attrs.getValue("cellColor");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("dxfId");
        if (raw != null) parseLongObject(raw);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        super.reportAttachError(ns, elementId, element);
    }
}
