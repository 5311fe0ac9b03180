/*
 * Gathers RelIdHandler children. onStartElement checks an optional count attribute.
 * reportAttachError appends each content type 28 child with id 1848 to relIds and passes all other
 * reports to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class RelIdListHandler extends ElementBase {

    /**
     * Null until the first id 1848 child arrives. After that it holds the children in arrival
     * order, duplicates included.
     */
    private List<RelIdHandler> relIds;

    public RelIdListHandler(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        // count only goes to parseLongObject(). The relIds list grows with every child whatever count says.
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
                    case 1848: {
                        // The cast requires the reported handler to be a RelIdHandler. Any other
                        // type throws ClassCastException before the list is created or changed.
                        final RelIdHandler child = (RelIdHandler) handler;
                        // Creating the list lazily keeps relIds null when the element has no such
                        // children.
                        if (relIds == null) {
                            relIds = new ArrayList<RelIdHandler>();
                        }
                        relIds.add(child);
                        return;
                    }
                }
                break;
            }
        }
        super.reportAttachError(contentType, elementId, handler);
    }
}
