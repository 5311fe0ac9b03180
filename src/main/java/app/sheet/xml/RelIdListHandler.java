package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Collects RelIdHandler children with id 1848 under content type 28, in arrival order.
 */
public final class RelIdListHandler extends b {

    private List<RelIdHandler> relIds;

    public RelIdListHandler(final int contentType, final c elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void a(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        // count only goes to i(). The relIds list grows with every child whatever count says.
        final String count = attributes.getValue("count");
        if (count != null) {
            i(count);
        }

        super.a(uri, localName, qName, attributes);
    }

    @Override
    final public void a(final int contentType, final c elementId, final d handler) {
        switch (contentType) {
            case 28: {
                switch (elementId.b()) {
                    case 1848: {
                        // Throws ClassCastException if the handler for this id is not a
                        // RelIdHandler.
                        final RelIdHandler child = (RelIdHandler) handler;
                        // relIds stays null until the first such child arrives.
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
        super.a(contentType, elementId, handler);
    }
}
