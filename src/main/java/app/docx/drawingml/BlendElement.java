/*
 * Reads the blend attribute at element start and passes its text to BlendMode.fromXmlName, keeping
 * no result, then lets the base class handle the start event. Child handlers reported under six
 * codes with meta 0 are accepted and dropped; every other code or meta goes to the base class's
 * reportAttachError.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BlendElement extends ElementBase {
    public BlendElement(int meta, ElementId id) { super(meta, id); }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val = attrs.getValue("blend");
        if (val != null) BlendMode.fromXmlName(val);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        // Returning early keeps these six codes from reaching the base handler; ChoiceListElement
        // and NoOpElement match the same six codes.
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 2053:
                        return;
                    case 1172:
                        return;
                    case 514:
                        return;
                    case 1673:
                        return;
                    case 1201:
                        return;
                    case 1547:
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }


}
