/*
 * Checks that h, when present, is an int, reads l and s, and then starts the base class. All child
 * attachment is left to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class HslElement extends ElementBase {
    public HslElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        String valH0 = attrs.getValue("h");
        if (valH0 != null) {
            // Integer.parseInt throws NumberFormatException for "2.5" and for anything above
            // 2147483647, such as "3000000000".
            Integer.parseInt(valH0);
        }
        attrs.getValue("l");
        attrs.getValue("s");
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        super.reportAttachError(type, elementId, element);
    }
}
