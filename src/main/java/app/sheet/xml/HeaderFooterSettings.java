/*
 * Captures header and footer settings into public fields while the element is parsed.
 * onStartElement fills four Boolean flags from attributes through BoolParser. reportAttachError
 * fills six String fields from the text of child handlers reported with tagId 28, one code per
 * field. A field holds a value only after its attribute or child has been processed; the rest stay
 * null.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class HeaderFooterSettings extends ElementBase {
    /**
     * Public and mutable, and written only by reportAttachError from a child's text.
     */
    public String oddHeader;
    public String oddFooter;
    public String evenHeader;
    public String evenFooter;
    public String firstFooter;
    public String firstHeader;

    /**
     * Each flag stays null when its attribute is missing, because it is assigned only inside the
     * null check, so callers can tell an absent attribute from a parsed value.
     */
    public Boolean alignWithMargins;
    public Boolean differentFirst;
    public Boolean differentOddEven;
    public Boolean scaleWithDoc;

    public HeaderFooterSettings(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        String valTmp;

        // Attribute: alignWithMargins
        valTmp = attributes.getValue("alignWithMargins");
        if (valTmp != null) {
            alignWithMargins = BoolParser.parseBoolean(valTmp);
        }
        // Attribute: differentFirst
        valTmp = attributes.getValue("differentFirst");
        if (valTmp != null) {
            differentFirst = BoolParser.parseBoolean(valTmp);
        }
        // Attribute: differentOddEven
        valTmp = attributes.getValue("differentOddEven");
        if (valTmp != null) {
            differentOddEven = BoolParser.parseBoolean(valTmp);
        }
        // Attribute: scaleWithDoc
        valTmp = attributes.getValue("scaleWithDoc");
        if (valTmp != null) {
            scaleWithDoc = BoolParser.parseBoolean(valTmp);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 1079:
                    // Each matching code overwrites its field, so if two children with code 1078
                    // arrive, evenHeader holds the second one's text. Each cast needs the handler
                    // to be an ElementBase.
                    evenFooter = ((ElementBase)handler).getText();
                    return;
                case 1078:
                    evenHeader = ((ElementBase)handler).getText();
                    return;
                case 1610:
                    firstFooter = ((ElementBase)handler).getText();
                    return;
                case 1611:
                    firstHeader = ((ElementBase)handler).getText();
                    return;
                case 1031:
                    oddFooter = ((ElementBase)handler).getText();
                    return;
                case 1030:
                    oddHeader = ((ElementBase)handler).getText();
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}
