/*
 * Handles an element whose manifestLocation, schemaLanguage, schemaLocation and uri attributes
 * live in the schemaLibrary namespace; each is fetched by namespace URI and local name on start,
 * then start processing and every attach report are delegated to ElementBase.
 */
package office.xml.schema;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SchemaLibraryHandler extends ElementBase {

    public SchemaLibraryHandler(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void onStartElement(String nsUri, String localName, String qname, Attributes atts) throws SAXException {
        // attribute values are read but not kept
        atts.getValue("http://schemas.openxmlformats.org/schemaLibrary/2006/main", "manifestLocation");
        atts.getValue("http://schemas.openxmlformats.org/schemaLibrary/2006/main", "schemaLanguage");
        atts.getValue("http://schemas.openxmlformats.org/schemaLibrary/2006/main", "schemaLocation");
        atts.getValue("http://schemas.openxmlformats.org/schemaLibrary/2006/main", "uri");
        // The base start handler runs after the lookups; an attribute written without that
        // namespace is not matched by these calls and yields null.
        super.onStartElement(nsUri, localName, qname, atts);
    }

    @Override
    public final void reportAttachError(int ns, ElementId eltId, ElementHandler h) {
        super.reportAttachError(ns, eltId, h);
    }
}
