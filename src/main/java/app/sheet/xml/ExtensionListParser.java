/*
 * Requires the eb and sb attributes, when present, to parse as long values, and handles
 * text-bearing children with code 2170 in namespace 28, which createChild builds as plain
 * ElementBase handlers and reportAttachError consumes on attachment. Other children go to the
 * superclass both when created and when attached.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ExtensionListParser extends ElementBase {
    // Attributes
    public ExtensionListParser(int nsId, ElementId id) {
        super(nsId, id);
    }
    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        // Values are parsed for validation only; the results are not kept.
        {
            final String value = attributes.getValue("eb");
            // Long.parseLong rejects non-digit text or values outside the signed 64-bit range with
            // NumberFormatException, which leaves onStartElement before the superclass sees the
            // tag.
            if (value != null) { Long.parseLong(value); }
        };
        {
            final String value = attributes.getValue("sb");
            if (value != null) { Long.parseLong(value); }
        };
        super.onStartElement(uri, localName, qName, attributes);
    }

    // Elements
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        if (nsId == 28) {
            switch (id.getCode()) {
                // Returning after reading the child's text keeps code 2170 away from the
                // superclass fallback below.
                case 2170 : {
                    ((ElementBase)ele).getText();
                }
                return;
            }
        }
        super.reportAttachError(nsId, id, ele);
    }

    @Override
    public final ElementHandler createChild(final int nsId, final ElementId id) {
        if (nsId == 28) {
            switch (id.getCode()) {
                case 2170 : return new ElementBase(nsId, id);
            }
        }
        return super.createChild(nsId, id);
    }
}
