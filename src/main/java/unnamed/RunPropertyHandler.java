/*
 * Reads the property elements of a run and stores each as a numbered key in the
 * FlaggedPropertyList shared with RunContentHandler. Apart from that list it keeps no state: each
 * start element is decoded from its own attributes alone, and character and end events are
 * ignored. Boolean tags store 1 or 0, integer and colour tags store their parsed value, and font
 * attributes store strings or small codes. Tag 12 marks the list as flagged.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RunPropertyHandler implements ElementHandler
{
    /**
     * Belongs to the RunContentHandler that created this handler. All results go here.
     */
    private final FlaggedPropertyList propertyBuilder;
    
    @Override
    public final boolean startElement(final int nsId, final int tagCode, final Attributes atts) throws SAXException {
        // A NumberFormatException from Integer.valueOf is caught below. Properties added before
        // the failure stay in the list.
        try {
            switch (tagCode) {
                case 100: {
                    this.readFontFamilies(atts);
                    break;
                }
                case 101: {
                    this.readBooleanVal(atts, 1);
                    break;
                }
                case 103: {
                    this.readBooleanVal(atts, 2);
                    break;
                }
                case 105: {
                    this.readIntVal(atts, 3);
                    break;
                }
                case 102: {
                    this.readBooleanVal(atts, 4);
                    break;
                }
                case 104: {
                    this.readBooleanVal(atts, 5);
                    break;
                }
                case 106: {
                    this.readIntVal(atts, 6);
                    break;
                }
                case 108: {
                    this.readBooleanVal(atts, 7);
                    break;
                }
                case 107: {
                    this.readBooleanVal(atts, 8);
                    break;
                }
                case 109: {
                    this.readUnderlineAttr(atts);
                    break;
                }
                case 110: {
                    this.readVertAlign(atts);
                    break;
                }
                case 113: {
                    this.readBooleanVal(atts, 13);
                    break;
                }
                case 111: {
                    this.readStringVal(atts);
                    break;
                }
                case 112: {
                    this.readColorVal(atts);
                    break;
                }
                case 12: {
                    this.flushRun();
                    break;
                }
            }
        }
        catch (NumberFormatException e) {
            LogFacade.logException(e);
        }
        // Never requests a skip, so nested elements still reach startElement.
        return false;
    }
    
    @Override
    public final void characters(final char[] data, final int offset, final int length) throws SAXException {
    }
    
    @Override
    public final void endElement(final int tagCode) throws SAXException {
    }
    
    @Override
    public final void end() throws SAXException {
    }
    
    public RunPropertyHandler(final FlaggedPropertyList target) {
        this.propertyBuilder = target;
    }
    
    /**
     * Each attribute is handled on its own, so one element can set several script fonts at once.
     * Names not listed are ignored.
     */
    private void readFontFamilies(final Attributes atts) {
        for (int i = 0; i < atts.getLength(); ++i) {
            final String name = atts.getLocalName(i);
            final String value = atts.getValue(i);
            // Plain font names go in as strings under keys 20 to 23: ascii 20, hAnsi 21, eastAsia
            // 22, cs 23.
            if (name.compareTo("ascii") == 0) {
                final TypedValue3 propertyItem = new TypedValue3(20, value);
                this.propertyBuilder.addItem(propertyItem);
            }
            else if (name.compareTo("eastAsia") == 0) {
                final TypedValue3 propertyItem = new TypedValue3(22, value);
                this.propertyBuilder.addItem(propertyItem);
            }
            else if (name.compareTo("hAnsi") == 0) {
                final TypedValue3 propertyItem = new TypedValue3(21, value);
                this.propertyBuilder.addItem(propertyItem);
            }
            else if (name.compareTo("cs") == 0) {
                final TypedValue3 propertyItem = new TypedValue3(23, value);
                this.propertyBuilder.addItem(propertyItem);
            }
            else if (name.compareTo("asciiTheme") == 0) {
                // Theme names become codes under keys 24 to 27. Note that hAnsiTheme uses 25 and
                // eastAsiaTheme uses 26.
                this.setThemeFont(24, value);
            }
            else if (name.compareTo("eastAsiaTheme") == 0) {
                this.setThemeFont(26, value);
            }
            else if (name.compareTo("hAnsiTheme") == 0) {
                this.setThemeFont(25, value);
            }
            else if (name.compareToIgnoreCase("csTheme") == 0) {
                this.setThemeFont(27, value);
            }
            else {
                if (name.compareTo("hint") != 0) {
                    continue;
                }
                this.setHint(value);
            }
        }
    }
    
    private void setThemeFont(final int key, final String value) {
        // An unknown theme name gives code 0, and then nothing is stored.
        final byte code = themeFontCode(value);
        if (code != 0) {
            this.propertyBuilder.addIntProperty(key, code);
        }
    }
    
    private void setHint(final String value) {
        final byte code = hintCode(value);
        if (code != 0) {
            this.propertyBuilder.addIntProperty(28, code);
        }
    }
    
    /**
     * Major theme fonts map to 1 to 4 and minor ones to 5 to 8, in the order eastAsia, bidi,
     * ascii, hAnsi. Example: minorHAnsi gives 8, and an unlisted name gives 0.
     */
    private static byte themeFontCode(final String name) {
        int code = 0;
        if (name.compareTo("majorAscii") == 0) {
            code = 3;
        }
        else if (name.compareTo("majorBidi") == 0) {
            code = 2;
        }
        else if (name.compareTo("majorEastAsia") == 0) {
            code = 1;
        }
        else if (name.compareTo("majorHAnsi") == 0) {
            code = 4;
        }
        else if (name.compareTo("minorAscii") == 0) {
            code = 7;
        }
        else if (name.compareTo("minorBidi") == 0) {
            code = 6;
        }
        else if (name.compareTo("minorEastAsia") == 0) {
            code = 5;
        }
        else if (name.compareTo("minorHAnsi") == 0) {
            code = 8;
        }
        return (byte)code;
    }
    
    /**
     * Any hint other than default (1), eastAsia (2) and cs (3) gives 0, which setHint ignores.
     */
    private static byte hintCode(final String hint) {
        int code = 0;
        if (hint.compareTo("default") == 0) {
            code = 1;
        }
        else if (hint.compareTo("eastAsia") == 0) {
            code = 2;
        }
        else if (hint.compareTo("cs") == 0) {
            code = 3;
        }
        return (byte)code;
    }
    
    // The property is on (1) unless some "val" attribute turns it off
    private void readBooleanVal(final Attributes atts, final int keyId) {
        int val = 1;
        for (int i = atts.getLength(), j = 0; j < i; ++j) {
            // Example: an element with no val stores 1. A val that parseOnOff reads as off stores
            // 0.
            if (atts.getLocalName(j).compareTo("val") == 0 && !OoxmlValues.BoolParser.parseOnOff(atts.getValue(j))) {
                val = 0;
                break;
            }
        }
        this.propertyBuilder.addIntProperty(keyId, val);
    }
    
    private void readIntVal(final Attributes atts, final int codeCode) {
        for (int i = atts.getLength(), j = 0; j < i; ++j) {
            if (atts.getLocalName(j).compareTo("val") == 0) {
                // Only the first val is read. Example: val 24 on tag 105 stores 24 under key 3. A
                // non-numeric value throws before anything is stored.
                final int val = Integer.valueOf(atts.getValue(j));
                this.propertyBuilder.addIntProperty(codeCode, val);
                break;
            }
        }
    }
    
    private void readUnderlineAttr(final Attributes atts) {
        // The loop does not stop at val, so one element can set both the underline (key 9) and its
        // colour (key 12).
        for (int i = atts.getLength(), j = 0; j < i; ++j) {
            final String name = atts.getLocalName(j);
            if (name.compareTo("val") == 0) {
                final String val = atts.getValue(j);
                // Any value other than none counts as underlined and stores 1.
                if (val.compareTo("none") != 0) {
                    this.propertyBuilder.addIntProperty(9, 1);
                }
                else {
                    this.propertyBuilder.addIntProperty(9, 0);
                }
            }
            else if (name.compareTo("color") == 0) {
                final int code = XmlUtils.parseColor(atts.getValue(j));
                // parseColor returns -1 for a value it cannot read, and such a colour is skipped.
                if (code == -1) {
                    continue;
                }
                this.propertyBuilder.addIntProperty(12, code);
            }
        }
    }
    
    private void readVertAlign(final Attributes atts) {
        for (int i = atts.getLength(), j = 0; j < i; ++j) {
            final String name = atts.getLocalName(j);
            if (name.compareTo("val") == 0) {
                final String val = atts.getValue(j);
                // The default 2 covers every value other than superscript (0) and subscript (1).
                int code = 2;
                if (val.compareTo("superscript") == 0) {
                    code = 0;
                }
                else if (val.compareTo("subscript") == 0) {
                    code = 1;
                }
                this.propertyBuilder.addIntProperty(10, code);
            }
        }
    }
    
    private void readStringVal(final Attributes atts) {
        for (int i = atts.getLength(), j = 0; j < i; ++j) {
            if (atts.getLocalName(j).compareTo("val") == 0) {
                // The first val becomes the name of the list rather than a keyed property.
                this.propertyBuilder.setName(atts.getValue(j));
                break;
            }
        }
    }
    
    private void readColorVal(final Attributes atts) {
        for (int i = atts.getLength(), j = 0; j < i; ++j) {
            if (atts.getLocalName(j).compareTo("val") == 0) {
                final int code = XmlUtils.parseColor(atts.getValue(j));
                if (code == -1) {
                    continue;
                }
                this.propertyBuilder.addIntProperty(11, code);
            }
        }
    }
    
    private void flushRun() {
        this.propertyBuilder.setFlagged();
    }
}
