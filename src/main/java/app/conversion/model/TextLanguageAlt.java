/*
 * Has the same shape as TextLanguage but is built and collected for id 2258: lang and val are
 * looked up and dropped, and every child is handed to the ElementBase version. With no fields, the
 * alternate-text lists in LayoutDefinition and ResourceBinding hold only these empty objects.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TextLanguageAlt extends ElementBase {

    public TextLanguageAlt(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String qName, Attributes atts)
            throws SAXException {
        String s;

        // Neither attribute is stored or converted, so missing, empty or odd values all lead to
        // the same state.
        s = atts.getValue("lang");
        if (s != null) {
            // ignored: lang

        }

        s = atts.getValue("val");
        if (s != null) {
            // ignored: val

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
