/*
 * Gathers a definition's named items and language-tagged texts as their handlers are reported.
 * createChild builds TextLanguage, TextLanguageAlt, NamedItem or PointEntryList handlers for
 * level-4 ids 868, 2258, 2130 and 621. reportAttachError appends the first three kinds to lazily
 * created lists and drops ids 621, 1929 and 1036. Only nodes is public; this class has no accessor
 * for the two text lists. The minVer and uniqueId attributes are read and ignored.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class LayoutDefinition extends ElementBase {
    /**
     * Null until the first id-2130 child, then grows in arrival order.
     */
    public List<NamedItem> nodes;
    private List<TextLanguage> texts;
    private List<TextLanguageAlt> alternateTexts;

    public LayoutDefinition(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String qName, Attributes atts)
            throws SAXException {
        String s;

        // Neither minVer nor uniqueId is stored, so any value for them leaves this object
        // unchanged.
        s = atts.getValue("minVer");
        if (s != null) {
            // ignored: minVer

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
                    // Id 1929 is dropped without being stored. createChild has no case for it, so
                    // its handler comes from the ElementBase createChild.
                    case 1929:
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
                    case 2130:
                        final NamedItem node = (NamedItem) aChild;
                        if (nodes == null) {
                            nodes = new ArrayList<NamedItem>();
                        }
                        nodes.add(node);
                        return;
                    case 1036:
                        // ignored
                        return;
                    // The PointEntryList that createChild builds for id 621 is discarded here, so
                    // its Priority entries cannot be reached from this object.
                    case 621:
                        // ignored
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
                    case 2130:
                        return new NamedItem(aLevel, aElementId);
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
