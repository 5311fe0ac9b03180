/*
 * Holds a name taken from the start tag and one PictureEffects child stored as style. At level 4,
 * reportAttachError keeps only id 2125, drops ids 2061, 2299, 1929 and 1036, and sends the rest to
 * the ElementBase version. There is no createChild override, so the handler reported for id 2125
 * is built outside this class.
 */
package app.conversion.model;

import app.docx.drawingml.PictureEffects;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class NamedItem extends ElementBase {
    /**
     * Null if no id-2125 child is reported. If several are, the last one replaces the others.
     */
    public PictureEffects style;
    public String name;

    public NamedItem(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String qName, Attributes atts)
            throws SAXException {
        String s;

        s = atts.getValue("name");
        if (s != null) {
            // Left null when the start tag has no name attribute.
            this.name = s;
        }
        super.onStartElement(uri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            case 4:
                switch (aElementId.getId()) {
                    case 2061:
                        return;
                    case 2299:
                        // ignored
                        return;
                    case 2125:
                        this.style = (PictureEffects) aChild;
                        return;
                    case 1929:
                        // ignored
                        return;
                    case 1036:
                        // ignored
                        return;
                }
                break;
            default:
                break;
        }
        super.reportAttachError(aLevel, aElementId, aChild);
    }
}
