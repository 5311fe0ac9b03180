package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

public final class SheetLinkHandler extends b {

    public SheetLinkHandler(final int contentType, final c elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void a(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // The four numeric attributes go through i() in this fixed order, and absent ones are
        // skipped.
        val = attributes.getValue("i1");
        if (val != null) {
            i(val);
        }

        val = attributes.getValue("i2");
        if (val != null) {
            i(val);
        }

        val = attributes.getValue("i3");
        if (val != null) {
            i(val);
        }

        val = attributes.getValue("i4");
        if (val != null) {
            i(val);
        }

        // Looked up by namespace URI and local name, so any prefix bound to that namespace
        // matches.
        attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

        attributes.getValue("name");

        attributes.getValue("ref");

        attributes.getValue("sheet");

        // Reached only if none of the i() calls above throws.
        super.a(uri, localName, qName, attributes);
    }

    @Override
    final public void a(final int contentType, final c elementId, final d handler) {
        super.a(contentType, elementId, handler);
    }
}
