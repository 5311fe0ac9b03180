/*
 * Collects SheetLinkHandler children. onStartElement checks an optional count attribute.
 * reportAttachError adds each content type 28 child with id 1813 to links and leaves every other
 * report to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class SheetLinkListHandler extends ElementBase {

    /**
     * Null until the first accepted child arrives. After that it keeps children in arrival order,
     * repeats included.
     */
    private List<SheetLinkHandler> links;

    public SheetLinkListHandler(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        // count only goes to parseLongObject(). The links list grows with every child whatever count says.
        final String count = attributes.getValue("count");
        if (count != null) {
            parseLongObject(count);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    final public void reportAttachError(final int contentType, final ElementId elementId, final ElementHandler handler) {
        switch (contentType) {
            case 28: {
                switch (elementId.getId()) {
                    case 1813: {
                        // A handler that is not a SheetLinkHandler throws ClassCastException here,
                        // before the list is created or changed.
                        final SheetLinkHandler child = (SheetLinkHandler) handler;
                        if (links == null) {
                            links = new ArrayList<SheetLinkHandler>();
                        }
                        links.add(child);
                        return;
                    }
                }
                // Unmatched ids break out of the switch and reach the base handler below.
                break;
            }
        }
        super.reportAttachError(contentType, elementId, handler);
    }
}
