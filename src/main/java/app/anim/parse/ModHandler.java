/*
 * Checks an element's mod flag and collects its UriExtHandler children. On the start tag, mod is
 * checked through BoolParser before base processing. Each later child with id 1035 in namespace 24
 * is appended to a private list. BlockHandler, HeaderFooterHandler, ShapeGroupHandler and
 * SkipHandler create this handler for their id 1036 child.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ModHandler extends ElementBase {
    public ModHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    /**
     * Null until the first id 1035 child is reported, so an element with no such child leaves it
     * null rather than empty. Entries keep document order.
     */
    private List<UriExtHandler> items;

    @Override
    public final void onStartElement(
        String uri, String localName, String qName, Attributes attributes)
        throws SAXException {

        // When present, the mod value goes through BoolParser before the base class sees the
        // element.
        String att1 = attributes.getValue("mod");

        if (att1 != null) {
            BoolParser.parse(att1);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1035: {
                    // The cast throws ClassCastException if the handler reported under id 1035 is
                    // not a UriExtHandler.
                    UriExtHandler ext = (UriExtHandler) obj;

                    if (this.items == null) {
                        this.items = new ArrayList<UriExtHandler>();
                    }

                    this.items.add(ext);
                    return;
                }
            }
        }

        super.reportAttachError(ns, elementId, obj);
    }
}
