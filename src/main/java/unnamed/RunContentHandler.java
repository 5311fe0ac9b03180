/*
 * Turns the content of one run into events on a FontEventHandler. Property, shape and
 * named-section elements (tags 9, 419, 400) get a child handler that receives all events until its
 * marked element closes. Other tags are handled in place from their attributes. Text elements
 * (tags 5 and 452) collect characters into a buffer. When the element ends, the text is trimmed or
 * kept according to xml:space and sent to the document or to the field's StyleSink. end() flushes
 * the document and drops the property list, so later property elements are skipped.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RunContentHandler implements ElementHandler
{
    // 0: no text is collected, 1: collected text is trimmed, 2: whitespace is preserved
    private int textSpaceMode; 
    private FlaggedPropertyList runBuilder;
    private ElementHandler childHandler;
    private NamedSection contentRecord;
    private final StringBuffer textBuffer;
    /**
     * Set only by the two-argument constructor. The field-character and field-text paths (tags 451
     * and 452) write into it.
     */
    private StyleSink fieldContext; 
    /**
     * Receives every event from this run.
     */
    private FontEventHandler document;
    private XmlUtils.ElementTracker elementTracker;

    public RunContentHandler(FontEventHandler document)
    {
        this.textSpaceMode = 0;
        this.textBuffer = new StringBuffer();
        this.document = document;
        initialize();
    }
    
    public RunContentHandler(FontEventHandler document, StyleSink field)
    {
        this.textSpaceMode = 0;
        this.textBuffer = new StringBuffer();
        this.fieldContext = field;
        // If the field has run properties in progress, events go to them instead of to the handler
        // passed in.
        FontEventHandler fieldStyleSink = field.currentRunProperties();
        if (fieldStyleSink != null) {
            this.document = fieldStyleSink;
        } else {
            this.document = document;
        }
        initialize();
    }
    
    private void initialize()
    {
        this.elementTracker = new XmlUtils.ElementTracker();
        this.elementTracker.register(9);
        this.elementTracker.register(400);
        this.elementTracker.register(419);
        this.runBuilder = new FlaggedPropertyList();
        // The property list goes to onMetrics before any property element is read.
        // RunPropertyHandler later fills this same object.
        this.document.onMetrics(this.runBuilder);
    }
    
    @Override
    public final boolean startElement(int nsId, int tagCode, Attributes atts) throws SAXException
    {
        boolean requestSkip = false;
        this.elementTracker.increment(tagCode);
        try {
            if (this.childHandler != null) {
                requestSkip = this.childHandler.startElement(nsId, tagCode, atts);
            } else {
                switch (tagCode) {
                    case 9: {
                        // runBuilder is null after end(), so a property element that arrives then
                        // asks the caller to skip it.
                        if (this.runBuilder != null) {
                            this.elementTracker.mark(tagCode);
                            this.childHandler = new RunPropertyHandler(this.runBuilder);
                            break;
                        }
                        requestSkip = true;
                        break;
                    }
                    case 419: {
                        this.elementTracker.mark(tagCode);
                        this.childHandler = new VmlShapeHandler(this.document);
                        break;
                    }
                    case 400: {
                        this.elementTracker.mark(tagCode);
                        this.contentRecord = new NamedSection();
                        this.childHandler = new NamedSectionHandler(this.contentRecord);
                        // The record goes to the document at once, and NamedSectionHandler fills
                        // it as its elements arrive.
                        this.document.onSection(this.contentRecord);
                        break;
                    }
                    // Both text elements (tag 5 here and tag 452 below) reset the buffer and
                    // choose a whitespace mode. The buffer is read in endElement.
                    case 5: {
                        this.readXmlSpace(atts);
                        break;
                    }
                    case 19: {
                        this.readFontAttributes(atts);
                        break;
                    }
                    case 6: {
                        this.readBreakAttributes(atts);
                        break;
                    }
                    case 7: {
                        this.emitSymbol();
                        break;
                    }
                    case 451: {
                        this.readFieldChar(atts);
                        break;
                    }
                    case 452: {
                        this.readSpaceText(atts);
                        break;
                    }
                }
            }
        }
        catch (NumberFormatException e) {
            LogFacade.logException(e);
        }
        return requestSkip;
    }
    
    @Override
    public final void characters(final char[] data, final int offset, final int length) throws SAXException {
        if (this.childHandler != null) {
            this.childHandler.characters(data, offset, length);
        }
        else if (this.textSpaceMode != 0) {
            this.textBuffer.append(data, offset, length);
        }
    }
    
    @Override
    public final void endElement(final int tagCode) throws SAXException {
        if (this.elementTracker.consumeMark(tagCode) && this.childHandler != null) {
            this.childHandler.end();
            this.childHandler = null;
        }
        if (this.childHandler != null) {
            this.childHandler.endElement(tagCode);
        }
        else {
            switch (tagCode) {
                case 5:
                case 452: {
                    // Example: a tag 5 element holding " ab " with no xml:space gives mode 1 and
                    // sends "ab" to onText. With xml:space="preserve" it sends " ab ".
                    // Whitespace-only text that is trimmed to nothing sends nothing.
                    String text = this.textBuffer.toString();
                    if (this.textSpaceMode == 1) {
                        text = text.trim();
                    }
                    if (text.length() > 0) {
                        if (tagCode == 5) {
                            this.document.onText(text);
                        }
                        else if (tagCode == 452) {
                            this.fieldContext.setText(text);
                        }
                    }
                    // Resetting to 0 stops collection until the next text element starts.
                    this.textSpaceMode = 0;
                    break;
                }
            }
        }
        this.elementTracker.decrement(tagCode);
    }
    
    @Override
    public final void end() throws SAXException {
        // runBuilder is dropped after the flush, so later tag 9 elements request a skip.
        this.document.onFlush();
        this.runBuilder = null;
    }
    
    private void readXmlSpace(final Attributes atts) {
        // Only the exact value preserve keeps whitespace. Any other value, or a missing attribute,
        // means trimming.
        final String mode = atts.getValue("http://www.w3.org/XML/1998/namespace", "space");
        // Clearing the buffer here keeps the content of each text element separate.
        this.textBuffer.setLength(0);
        if (mode != null && mode.compareTo("preserve") == 0) {
            this.textSpaceMode = 2;
        }
        else {
            this.textSpaceMode = 1;
        }
    }
    
    private void readFontAttributes(final Attributes atts) {
        final String fontName = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "font");
        final String charStr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "char");
        // A result of -1 from parseTrailingHex sends no symbol.
        final int charCode = XmlUtils.parseTrailingHex(charStr);
        if (charCode != -1) {
            final IndexedName glyphRec = new IndexedName(charCode, fontName);
            this.document.onSymbol(glyphRec);
        }
    }
    
    private void readBreakAttributes(final Attributes atts) {
        final String breakType = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
        // A break with no type counts as textWrapping. Types other than the three listed send
        // nothing.
        if (breakType == null || breakType.compareTo("textWrapping") == 0) {
            this.document.onNameBegin();
        }
        else if (breakType.compareTo("page") == 0) {
            this.document.onNameEnd();
        }
        else if (breakType.compareTo("column") == 0) {
            this.document.onHeaderBegin();
        }
    }
    
    private void emitSymbol() {
        // Tag 7 reads no attributes and only sends onHeaderEnd.
        this.document.onHeaderEnd();
    }
    
    private void readFieldChar(final Attributes atts) {
        final String charType = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldCharType");
        // A missing fldCharType, or any value other than begin, separate and end, is ignored.
        if (charType != null) {
            if (charType.compareTo("begin") == 0) {
                // The dirty attribute of a begin character sets the field's hidden flag.
                final boolean isDirty = OoxmlValues.BoolParser.parseOnOff(XmlUtils.getAttributeValue(atts, "dirty"));
                this.fieldContext.setHidden(isDirty);
            }
            else if (charType.compareTo("separate") == 0) {
                this.fieldContext.beginRun();
            }
            else if (charType.compareTo("end") == 0) {
                this.fieldContext.end();
            }
        }
    }
    
    private void readSpaceText(final Attributes atts) {
        // Field text (tag 452) follows the same whitespace rules as run text. Only its target
        // differs in endElement.
        this.readXmlSpace(atts);
    }
}
