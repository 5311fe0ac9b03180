/*
 * Checks a priority start tag but keeps nothing. pri is parsed as a long and the result discarded,
 * type is read and ignored, and every child goes to the ElementBase version. The object therefore
 * carries no data.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class Priority extends ElementBase {

    public Priority(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String qName, Attributes atts)
            throws SAXException {
        String s;

        // Because the parsed value is discarded, the only effect is an exception on bad text. For
        // example, pri="2" passes silently, while pri="high" throws NumberFormatException before
        // super.onStartElement runs.
        s = atts.getValue("pri");
        if (s != null) {
            // parsed but not kept
            Long.parseLong(s);
        }

        s = atts.getValue("type");
        if (s != null) {
            // ignored: type

        }
        super.onStartElement(uri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            default:
                break;
        }
        super.reportAttachError(aLevel, aElementId, aChild);
    }
}
