/*
 * Reads a binding's start tag and collects language-tagged text children. onStartElement stores
 * nothing from minVer, resId or uniqueId. createChild builds TextLanguage, TextLanguageAlt and
 * PointEntryList handlers for level-4 ids 868, 2258 and 621. reportAttachError appends the first
 * two kinds to private lists and drops ids 621 and 1036. The layout matches LayoutDefinition,
 * minus the named items.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ResourceBinding extends ElementBase {
    /**
     * Both lists are private with no accessor in this class. Each stays null until a matching
     * child arrives and then keeps arrival order.
     */
    private List<TextLanguage> texts;
    private List<TextLanguageAlt> alternateTexts;

    public ResourceBinding(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String qName, Attributes atts)
            throws SAXException {
        String s;

        s = atts.getValue("minVer");
        if (s != null) {
            // ignored: minVer

        }

        // The return value of parseIntegerObject is discarded, so only a side effect of that call
        // on the text can matter here.
        s = atts.getValue("resId");
        if (s != null) {
            // parsed but not kept
            parseIntegerObject(s);
        }

        s = atts.getValue("uniqueId");
        if (s != null) {
            // ignored: uniqueId

        }
        super.onStartElement(uri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            case 4:
                switch (aElementId.getId()) {
                    case 1036:
                        // ignored
                        return;
                    // The PointEntryList that createChild builds for id 621 is dropped here, along
                    // with all of its entries.
                    case 621:
                        // ignored
                        return;
                    case 868:
                        final TextLanguage text = (TextLanguage) aChild;
                        if (texts == null) {
                            texts = new ArrayList<TextLanguage>();
                        }
                        texts.add(text);
                        return;
                    case 2258:
                        final TextLanguageAlt altText = (TextLanguageAlt) aChild;
                        if (alternateTexts == null) {
                            alternateTexts = new ArrayList<TextLanguageAlt>();
                        }
                        alternateTexts.add(altText);
                        return;
                }
                break;
            default:
                break;
        }
        super.reportAttachError(aLevel, aElementId, aChild);
    }

    @Override
    public final ElementHandler createChild(int aLevel, ElementId aElementId) {
        switch (aLevel) {
            case 4:
                switch (aElementId.getId()) {
                    case 868:
                        return new TextLanguage(aLevel, aElementId);
                    case 2258:
                        return new TextLanguageAlt(aLevel, aElementId);
                    case 621:
                        return new PointEntryList(aLevel, aElementId);
                }
                break;
            default:
                break;
        }
        return super.createChild(aLevel, aElementId);
    }
}
