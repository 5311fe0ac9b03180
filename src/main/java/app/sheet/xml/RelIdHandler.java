package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

public final class RelIdHandler extends b {

    public RelIdHandler(final int contentType, final c elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void a(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // Long.parseLong throws NumberFormatException for a non-numeric or out-of-range value, and
        // then the base class call is skipped.
        val = attributes.getValue("rId");
        if (val != null) {
            Long.parseLong(val);
        }

        super.a(uri, localName, qName, attributes);
    }

    @Override
    final public void a(final int contentType, final c elementId, final d handler) {
        super.a(contentType, elementId, handler);
    }
}
