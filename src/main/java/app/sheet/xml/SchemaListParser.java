/*
 * Reads the Namespace, ID, SchemaLanguage and SchemaRef attributes without keeping them, and
 * stores every finished child handler in schemas. Children are created by ElementBase, since only
 * attachment is overridden here.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SchemaListParser extends ElementBase {
    // Attributes
    public SchemaListParser(int nsId, ElementId id) {
        super(nsId, id);
    }
    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            attributes.getValue("Namespace");
        };
        {
            attributes.getValue("ID");
        };
        {
            attributes.getValue("SchemaLanguage");
        };
        {
            attributes.getValue("SchemaRef");
        };

        super.onStartElement(uri, localName, qName, attributes);
    }

    // Elements
    private List<Object> schemas;
    /**
     * Takes children of any namespace and code with no cast, which is why schemas holds plain
     * Object entries.
     */
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        // Every child element is collected, whatever its kind
        if (schemas == null) { schemas = new ArrayList<Object>(); }
        // Nothing is forwarded to super.reportAttachError, so the superclass never handles
        // attachment for this element's children.
        schemas.add(ele);
    }
}
