/*
 * Handles one field element and what it contains. The constructor turns the instr and dirty
 * attributes into a DelegatingSink. The first run element (tag 4) hands that sink to the parent
 * through onFieldSink, then feeds the run's content to a RunContentHandler that writes into the
 * same sink. A nested field (tag 450) gets its own FieldHandler that shares the same parent. Only
 * one child handler exists at a time, and events go to it until the element that created it
 * closes.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FieldHandler implements ElementHandler
{
    private final FontTableHandler parentSink;
    private ElementHandler childHandler;
    /**
     * The same object is passed to the parent by onFieldSink and to the RunContentHandler, so both
     * work on what the run writes into it.
     */
    DelegatingSink fieldInstruction;
    private final XmlUtils.ElementTracker elementTracker;
    /**
     * Set by the first run. Later runs create no child, so their text is dropped.
     */
    private boolean fieldEmitted;
    
    public FieldHandler(final FontTableHandler parentSink, final Attributes atts) {
        this.fieldEmitted = false;
        this.parentSink = parentSink;
        this.fieldInstruction = new DelegatingSink();
        // With null attributes the sink keeps the field code and locked value it starts with.
        if (atts != null) {
            this.fieldInstruction.setFieldCode(XmlUtils.getAttributeValue(atts, "instr"));
            this.fieldInstruction.locked = OoxmlValues.BoolParser.parseOnOff(XmlUtils.getAttributeValue(atts, "dirty"));
        }
        (this.elementTracker = new XmlUtils.ElementTracker()).register(4);
        this.elementTracker.register(450);
    }
    
    @Override
    public final boolean startElement(final int nsId, final int tagCode, final Attributes atts) throws SAXException {
        boolean requestSkip = false;
        // Every start is counted, even when it is forwarded, so the decrement in endElement keeps
        // the counts balanced.
        this.elementTracker.increment(tagCode);
        try {
            if (this.childHandler != null) {
                requestSkip = this.childHandler.startElement(nsId, tagCode, atts);
            }
            else {
                switch (tagCode) {
                    case 4: {
                        // Only the first run of the field is handed on
                        if (!this.fieldEmitted) {
                            this.fieldEmitted = true;
                            // Marking the run lets endElement recognise its closing tag and end
                            // the child there.
                            this.elementTracker.mark(tagCode);
                            this.parentSink.onFieldSink(this.fieldInstruction);
                            this.childHandler = new RunContentHandler(this.fieldInstruction);
                            break;
                        }
                        break;
                    }
                    case 450: {
                        this.elementTracker.mark(tagCode);
                        this.childHandler = new FieldHandler(this.parentSink, atts);
                        break;
                    }
                }
            }
        }
        catch (NumberFormatException e) {
            // A bad number in an element's attributes is only logged. The element is not skipped,
            // so parsing goes on.
            LogFacade.logException(e);
        }
        return requestSkip;
    }
    
    @Override
    public final void characters(final char[] data, final int offset, final int length) throws SAXException {
        if (this.childHandler != null) {
            this.childHandler.characters(data, offset, length);
        }
    }
    
    @Override
    public final void endElement(final int nsId) throws SAXException {
        // The end tag of the marked element first closes the child and is not forwarded to it. Any
        // other end tag goes to the child that is still open.
        if (this.elementTracker.consumeMark(nsId) && this.childHandler != null) {
            this.childHandler.end();
            this.childHandler = null;
        }
        if (this.childHandler != null) {
            this.childHandler.endElement(nsId);
        }
        this.elementTracker.decrement(nsId);
    }
    
    @Override
    public final void end() throws SAXException {
    }
}
