/*
 * Validates the "lat", "lon" and "rev" attributes of a start tag as integers and then lets the
 * base class handle the element; it stores nothing and passes every child report on.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class GeoPointParser extends ElementBase {
    public GeoPointParser(int type, ElementId id) {
        super(type, id);
    }

    @Override
    public final void onStartElement(String ns, String name, String qname, Attributes attrs) throws SAXException {
        // The attributes are only checked to be integers; their values are not kept.
        String value = attrs.getValue("lat");
        // Integer.parseInt throws NumberFormatException for "12.5" or for values outside the int
        // range, which aborts the start handling before the base class sees the element.
        if (value != null) {
            Integer.parseInt(value);
        }
        value = attrs.getValue("lon");
        if (value != null) {
            Integer.parseInt(value);
        }
        value = attrs.getValue("rev");
        if (value != null) {
            Integer.parseInt(value);
        }
        // Reached only once every present attribute has parsed; absent attributes are skipped
        // without error.
        super.onStartElement(ns, name, qname, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId id, ElementHandler child) {
        super.reportAttachError(type, id, child);
    }
}
