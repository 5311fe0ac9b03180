/*
 * Parses the advise, ole and preferPic flags and the name attribute, then consumes namespace 28 id
 * 2354 children. OleObjects collects instances of this class under id 844.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class OleObject extends ElementBase {
    public OleObject(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        raw = attrs.getValue("advise");
        // Each flag is parsed through BoolParser only when it is present.
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("name");
        raw = attrs.getValue("ole");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("preferPic");
        if (raw != null) BoolParser.parseBoolean(raw);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        if (ns == 28) {
            switch (elementId.getId()) {
                // Id 2354 children are accepted here without a cast, so their handler type does
                // not matter; they never reach the base class.
                case 2354:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, element);
    }
}
