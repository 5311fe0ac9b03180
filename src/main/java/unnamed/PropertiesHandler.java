/*
 * Owns a ParseState registered with the FontTableHandler context and routes selected children to
 * sub-handlers. Code 3 goes to a nested PropertiesHandler, reused when the previous one still held
 * properties, and 4 goes to NestedHandler. 500 goes to ExtensionHandler, 8 to
 * ParagraphFormatHandler and 450 to FieldHandler. An ElementTracker records where each delegate
 * began, and endElement ends the delegate when consumeMark reports a match. end() either resets
 * the ParseState for reuse or drops it and signals the context.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PropertiesHandler implements ElementHandler
{
    public PropertiesHandler(final FontTableHandler font, BorderHolder styleRef) {
        initialize(font);
        this.styleRef = styleRef;
    }

    public PropertiesHandler(final FontTableHandler font) {
        initialize(font);
    }

    /**
     * The new state is announced to the context before any element arrives. The registered codes
     * are exactly those that open a delegate.
     */
    private void initialize(final FontTableHandler font) {
        this.context = font;
        properties = new ParseState();
        this.context.onParseState(properties);
        tracker = new XmlUtils.ElementTracker();
        tracker.register(3);
        tracker.register(8);
        tracker.register(4);
        tracker.register(450);
        tracker.register(500);
        contextTracker = new ContextTracker(this.context);
    }

    @Override
    public final boolean startElement(final int depth, final int code, final Attributes atts)
            throws SAXException
    {
        boolean stop = false;
        // increment runs before dispatch and decrement after end handling, so the tracker's count
        // for the code covers both calls.
        tracker.increment(code);
        try {
            if (delegate != null) {
                stop = delegate.startElement(depth, code, atts);
            } else {
                contextTracker.enter(code);
                switch (code) {
                default:
                    break;
                case 3:
                    tracker.mark(code);
                    // reuse the nested handler kept from the previous such element
                    if (pendingHandler != null) {
                        delegate = pendingHandler;
                        pendingHandler = null;
                    } else {
                        // A freshly created nested handler gets no styleRef.
                        delegate = new PropertiesHandler(context);
                    }
                    break;
                case 4:
                case 500:
                    tracker.mark(code);
                    if (code == 4) {
                        delegate = new NestedHandler(context, contextTracker);
                    } else {
                        delegate = new ExtensionHandler(context);
                    }
                    break;
                case 12:
                    stop = true;
                    break;
                case 8:
                    // properties is null after end() dropped an empty state. A later
                    // paragraph-properties child then stops parsing instead of being delegated.
                    if (properties == null) {
                        stop = true;
                        break;
                    }
                    tracker.mark(code);
                    delegate = new ParagraphFormatHandler(properties, styleRef);
                    break;
                case 450:
                    tracker.mark(code);
                    delegate = new FieldHandler(context, atts);
                    break;
                }
            }
        } catch (final NumberFormatException ex) {
            LogFacade.logException(ex);
        }
        return stop;
    }

    @Override
    public final void characters(final char[] str, final int offset, final int length)
            throws SAXException
    {
        if (delegate != null) {
            delegate.characters(str, offset, length);
        }
    }

    @Override
    public final void endElement(final int code)
            throws SAXException
    {
        if (tracker.consumeMark(code) && (delegate != null)) {
            if (delegate instanceof ParagraphFormatHandler) {
                complete = ((ParagraphFormatHandler)delegate).getComplete();
            }
            if (delegate instanceof PropertiesHandler) {
                // hasProperties is checked before end(), because end() on an empty nested handler
                // discards its state.
                if (((PropertiesHandler)delegate).hasProperties()) {
                    pendingHandler = delegate;
                } else {
                    pendingHandler = null;
                }
            }
            delegate.end();
            delegate = null;
        }
        // The delegate was cleared above when it ended, so its closing tag is not forwarded.
        if (delegate != null) {
            delegate.endElement(code);
        }
        tracker.decrement(code);
    }

    @Override
    public final void end()
            throws SAXException
    {
        // When metrics hold properties, the state is reset for the next element. Otherwise the
        // context is told onFontBegin and the state is dropped.
        if (properties != null && properties.getMetrics().hasProperties()) {
            properties.reset();
        } else {
            context.onFontBegin();
            properties = null;
        }
    }

    public final boolean getComplete() {
        return complete;
    }

    /**
     * The parent calls this to decide whether to keep this handler for reuse.
     */
    public final boolean hasProperties() {
        return (properties != null) && properties.getMetrics().hasProperties();
    }

    FontTableHandler context;
    private ParseState properties;
    private XmlUtils.ElementTracker tracker;
    private ElementHandler delegate;
    private ElementHandler pendingHandler;
    private boolean complete;
    ContextTracker contextTracker;
    private BorderHolder styleRef;
}
