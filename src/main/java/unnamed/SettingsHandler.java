/*
 * Reads a settings part with plain SAX and stores its values in a StyleIdentity. Only elements in
 * the wordprocessingml main namespace are considered. XmlTagCodes turns their local name into a
 * tag code, and tags 301 to 304 each write one or more fields. No NumberFormatException is caught,
 * so a bad integer is thrown out of startElement.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class SettingsHandler extends DefaultHandler
{
    private final StyleIdentity settings;
    
    public SettingsHandler(final StyleIdentity idRec) {
        this.settings = idRec;
    }
    
    @Override
    public final void startElement(final String uri, final String localName, final String qName, final Attributes atts) throws SAXException {
        if (uri.equals("http://schemas.openxmlformats.org/wordprocessingml/2006/main")) {
            final int tagCode = XmlTagCodes.tagCode(localName);
            switch (tagCode) {
                case 301: {
                    this.readValueInt(atts);
                    break;
                }
                case 302: {
                    this.readFlagPrimary(atts);
                    break;
                }
                case 303: {
                    this.readLanguage(atts);
                    break;
                }
                case 304: {
                    this.readFlagSecondary(atts);
                    break;
                }
            }
        }
    }
    
    private void readValueInt(final Attributes atts) {
        for (int i = 0; i < atts.getLength(); ++i) {
            final String name = atts.getLocalName(i);
            if (name.compareTo("val") == 0) {
                final String setting = atts.getValue(i);
                // Only the first val is read, because the loop returns right after it.
                this.settings.index = Integer.valueOf(setting);
                return;
            }
        }
    }
    
    private void readFlagPrimary(final Attributes atts) {
        // The element's presence alone turns the flag on. Only a val that parses as off turns it
        // back off.
        this.settings.visible = true;
        // getValue with a namespace URI matches only a val qualified with the main namespace. An
        // unqualified val is not found here and leaves the flag on.
        final String setting = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (setting != null && !OoxmlValues.BoolParser.parseOnOff(setting)) {
            this.settings.visible = false;
        }
    }
    
    private void readFlagSecondary(final Attributes atts) {
        // Same rule as readFlagPrimary, applied to enabled.
        this.settings.enabled = true;
        final String setting = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (setting != null && !OoxmlValues.BoolParser.parseOnOff(setting)) {
            this.settings.enabled = false;
        }
    }
    
    private void readLanguage(final Attributes atts) {
        for (int i = 0; i < atts.getLength(); ++i) {
            final String name = atts.getLocalName(i);
            final String val = atts.getValue(i);
            // val goes to setName, eastAsia to setBasedOn and bidi to setNextStyle. Other
            // attributes are ignored.
            if (name.compareTo("val") == 0) {
                this.settings.setName(val);
            }
            else if (name.compareTo("eastAsia") == 0) {
                this.settings.setBasedOn(val);
            }
            else {
                if (name.compareTo("bidi") != 0) {
                    continue;
                }
                this.settings.setNextStyle(val);
            }
        }
    }
}
