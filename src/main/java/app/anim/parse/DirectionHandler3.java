package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DirectionHandler3 extends ElementBase {

    public DirectionHandler3(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void onStartElement(String nsUri, String localName, String qname, Attributes atts) throws SAXException {
        // the direction is parsed but not kept
        String value = atts.getValue("dir");
        // An absent dir attribute skips parsing. If Direction.fromValue throws, the base start
        // handler is never reached.
        if (value != null)
            Direction.fromValue(value);
        super.onStartElement(nsUri, localName, qname, atts);
    }

    @Override
    public final void reportAttachError(int ns, ElementId eltId, ElementHandler h) {
        super.reportAttachError(ns, eltId, h);
    }
}
