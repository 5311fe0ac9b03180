/*
 * Reads a sheet reference's relationship id, name, ref and sheet attributes on the start tag.
 * SheetReferences collects these objects as namespace 28 id 825 children.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * シートの参照先。
 */
public final class SheetReference extends ElementBase {
    public SheetReference(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        // The id is looked up by namespace URI and local name, so it matches id in the
        // relationships namespace whatever prefix the document uses; a bare id attribute is not
        // picked up.
        raw = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        raw = attrs.getValue("name");
        raw = attrs.getValue("ref");
        raw = attrs.getValue("sheet");
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        super.reportAttachError(ns, elementId, element);
    }
}
