/*
 * Reads the numbering part of a WordprocessingML document from SAX events and ignores every
 * element outside the main namespace. Each local name becomes an integer code through XmlTagCodes.
 * Codes go on a depth stack after dispatch, so a child only applies when its direct parent is the
 * expected container. Abstract definitions become ElementList objects passed to sink.addGlyph, and
 * numbering instances become FontTable objects passed to sink.addRange. Each level element,
 * together with everything inside it, is handed to a LevelHandler until the level closes, and
 * number parse errors are logged.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class NumberingXmlHandler extends DefaultHandler {

    public NumberingXmlHandler(TableSink sink) {
        this.sink = sink;
        stack = new XmlUtils.DepthStack();
    }

    @Override
    public final void startElement(String namespaceUri, String localName,
            String qname, Attributes atts)
                    throws SAXException
    {
        if (namespaceUri.equals("http://schemas.openxmlformats.org/wordprocessingml/2006/main")) {

            final int code = XmlTagCodes.tagCode(localName);

            if (nestedHandler != null) {
                // While a level is open, every main-namespace start goes to its handler with depth
                // 0. The code is still pushed below, so the pop in endElement stays balanced.
                nestedHandler.startElement(0, code, atts);
            } else {
                try {
                    switch (code) {
                    case 350: // abstract numbering definition
                        abstractNum = new ElementList();
                        // If abstractNumId does not fit a short, for example "70000", this throws
                        // before addGlyph. abstractNum is then set but never handed to the sink,
                        // and its children are still read into it.
                        readAbstractNumId(abstractNum, atts);
                        sink.addGlyph(abstractNum);
                        break;
                    case 351:
                        if (inAbstractNum()) {
                            readSingleLevel(abstractNum, atts);
                        }
                        break;
                    case 352:
                        if (inAbstractNum()) {
                            readStyleLink(abstractNum, atts);
                        }
                        break;
                    case 353: // level, handed to its own handler until it ends
                        // A level attaches to the definition or to the override only when one of
                        // them is its direct parent. A LevelHandler is created in every case, so a
                        // level anywhere else still swallows its children. A bad ilvl throws
                        // before either step, leaving the level unattached and its children
                        // handled here.
                        Element2 element = new Element2();
                        readLevelIlvl(element, atts);
                        if (inAbstractNum()) {
                            abstractNum.addItem(element);
                        } else if (inLevelOverride()) {
                            levelOverride.range = element;
                        }
                        nestedHandler = new LevelHandler(element);
                        break;
                    case 380: // numbering instance
                        numInstance = new FontTable();
                        readNumId(numInstance, atts);
                        sink.addRange(numInstance);
                        break;
                    case 381:
                        if (inNumInstance()) {
                            readNumRef(numInstance, atts);
                        }
                        break;
                    case 382: // level override
                        if (inNumInstance()) {
                            levelOverride = new TableEntry();
                            numInstance.addRecord(levelOverride);
                            readOverrideIlvl(levelOverride, atts);
                        }
                        break;
                    case 383:
                        if (inLevelOverride()) {
                            readStartValue(levelOverride, atts);
                        }
                        break;
                    }
                } catch (final NumberFormatException ex) {
                    LogFacade.logException(ex);
                }
            }
            // The push comes after the dispatch, so the inAbstractNum, inNumInstance and
            // inLevelOverride checks see the parent's code. It also runs after a caught parse
            // error or a nested dispatch.
            stack.push(Integer.valueOf(code));
        }
    }

    @Override
    public final void endElement(String namespaceUri, String localName,
            String qname)
                    throws SAXException
    {
        if (namespaceUri.equals("http://schemas.openxmlformats.org/wordprocessingml/2006/main")) {

            // The pop comes first so the stack depth matches the start side before anything else
            // runs.
            stack.pop();

            final int code = XmlTagCodes.tagCode(localName);

            // The handler is cleared before forwarding, so the LevelHandler never receives the end
            // of its own level element.
            if (code == 353) {
                nestedHandler = null;
            }

            if (nestedHandler != null) {
                nestedHandler.endElement(code);
            }

            if (code == 382) {
                // The override's start is resolved once the override closes, after any start value
                // child has been read.
                if (levelOverride != null) {
                    levelOverride.resolveStart();
                }
            }

        }
    }

    @Override
    public final void endDocument()
            throws SAXException
    {
    }

    /**
     * peek gives the enclosing element, because the current element's own code is pushed only
     * after dispatch. The null check covers a definition whose id failed to parse.
     */
    private boolean inAbstractNum() {
        return stack.peek() == 350 && abstractNum != null;
    }

    private boolean inNumInstance() {
        return stack.peek() == 380 && numInstance != null;
    }

    private boolean inLevelOverride() {
        return stack.peek() == 382 && levelOverride != null;
    }

    private static void readAbstractNumId(ElementList num, Attributes atts) {
        final String val = XmlUtils.getAttributeValue(atts, "abstractNumId");
        if (val != null) {
            num.stateCode = Short.valueOf(val);
        }
    }

    private static void readSingleLevel(ElementList num, Attributes atts) {
        final String val = XmlUtils.getAttributeValue(atts, "val");
        // Any value other than "singleLevel", including a missing attribute, clears the flag.
        if (val != null && val.compareTo("singleLevel") == 0) {
            num.flag = true;
        } else {
            num.flag = false;
        }
    }

    private static void readStyleLink(ElementList abstractNum, Attributes atts) {
        abstractNum.label = XmlUtils.getAttributeValue(atts, "val");
    }

    private static void readLevelIlvl(Element2 level, Attributes atts) {
        final String val = XmlUtils.getAttributeValue(atts, "ilvl");
        if (val != null) {
            // Byte.valueOf rejects values outside -128..127. The NumberFormatException reaches
            // startElement, which logs it.
            level.id = Byte.valueOf(val);
        }
    }

    private static void readNumId(FontTable numInstance, Attributes atts) {
        final String val = XmlUtils.getAttributeValue(atts, "numId");
        if (val != null) {
            numInstance.id = Short.valueOf(val);
        }
    }

    private static void readNumRef(FontTable numInstance, Attributes atts) {
        final String val = XmlUtils.getAttributeValue(atts, "val");
        if (val != null) {
            numInstance.flags = Short.valueOf(val);
        }
    }

    private static void readOverrideIlvl(TableEntry override, Attributes atts) {
        final String val = XmlUtils.getAttributeValue(atts, "ilvl");
        if (val != null) {
            override.glyphId = Short.valueOf(val);
        }
    }

    private static void readStartValue(TableEntry override, Attributes atts) {
        final String val = XmlUtils.getAttributeValue(atts, "val");
        if (val != null) {
            override.start = Integer.valueOf(val);
        }
    }

    /**
     * The three builder fields below are never cleared, only replaced. Stale values are harmless
     * because every use also checks the parent code on the stack.
     */
    private final TableSink sink;

    private final XmlUtils.DepthStack stack;
    private ElementHandler nestedHandler;
    private ElementList abstractNum;
    private FontTable numInstance;
    private TableEntry levelOverride;
}
