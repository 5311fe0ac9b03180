package com.syvinex.zmps.conversion.markup;

import com.syvinex.metrics.MetricsException;
import com.syvinex.xml.sax.parsers.factory.XmlReaderFactory;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.DocumentReader;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.BoolParser;

/** This class implements the content handler functions and converts them to the parser output format we are
 *  using.
 * 
 */
public final class MarkupParser extends DefaultHandler {

    /**
     * Elements counted and rejected as unsupported. Each name also becomes a feature counter
     * placed after the fixed messages.
     */
    private static final KnownElement[] knownElements = new KnownElement[] {
        new KnownElement(28, ElementId.fromCode(1036), "Math / Equations")
    };
    /**
     * Their counters take indices 0 and 1. Index 0 counts 2010 namespaces, and index 1 counts MCE
     * elements seen while MCE processing is off.
     */
    private static final String[] unsupportedMessages = new String[] {
        "Word 2010 XML is not supported",
        "Markup Compatability & Extensibility support currently disabled"
    };
    private static boolean mceProcessing = true;
    private static int[] counters = null;
    private static String[] messages = null;
    /**
     * Index of the first known-element counter within counters.
     */
    private static int fixedMessageCount = 0;

    //-- ElementFrame --//
    /** Element frame. Describes an element in the tree stack.
     *
     */
    public static final class ElementFrame {
        /** Element handle used to mange the element. */
        public ElementHandler handler;

        /** The element identifier. */
        public ElementId elementId;

        /** Constructor. */
        public ElementFrame(ElementHandler handler, int namespaceId, ElementId elementId) {
            this.handler = handler;
            this.elementId = elementId;
        }
    }

    //-- Element tree --//
    /** Root of the element tree stack. Text is appended to the leaf. */
    private Stack<MarkupParser.ElementFrame> frames = new Stack<MarkupParser.ElementFrame>();

    //-- Aggregated parse listener --//
    /** The listener dispatcher. */
    private ListenerDispatcher dispatcher;

    private boolean active = false;

    /** Registered listeners notified when a matching element ends. */
    private List<MarkupParser.ListenerRegistration> startListeners = new ArrayList<MarkupParser.ListenerRegistration>();

    /** Registered listeners notified when a matching element starts. */
    private List<MarkupParser.ListenerRegistration> endListeners = new ArrayList<MarkupParser.ListenerRegistration>();

    //-- Skipping section data --//
    private int skipDepth = 0;
    /**
     * When false, unknown namespaces and unsupported elements throw instead of being skipped.
     */
    private boolean lenient = false;

    //-- ListenerRegistration --//
    public static final class ListenerRegistration {
        /** Listener. */
        public ParseListener listener;

        /** Namespace identifier filter; negative matches any. */
        public int depth;

        /** Element id. */
        public ElementId elementId;

        /** Enabled for use. */
        public boolean enabled;

        //-- public methods --//
        /** Constructor.
         *
         * @param listener The parser listener.
         * @param depth Namespace identifier filter; negative matches any.
         * @param elementId Element identifier filter; null matches any.
         */
        public ListenerRegistration(ParseListener listener, int depth, ElementId elementId) {
            this.elementId = elementId;
            this.listener = listener;
            this.depth = depth;
            this.enabled = true;
        }

        /** Adds this registration to the list unless an equal one is already there.
         * 
         * @param li The list to register in.
         */
        public final void register(List<MarkupParser.ListenerRegistration> li) {
            // Among listeners of the same class, only this instance stays enabled. found is set
            // by any same-class entry that matches, so an identical registration of this instance
            // is not added twice.
            boolean found = false;

            // Disable replaced listeners
            for (int i = 0; i < li.size(); i++) {
                MarkupParser.ListenerRegistration reg = li.get(i);
                if (reg.listener.getClass() == listener.getClass()) {
                    reg.enabled = (reg.listener == listener);
                    found = found || (reg.listener == listener && reg.depth == depth && reg.elementId == elementId);
                }
            }
            if (!found) {
                li.add(this);
            }
        }

        /** Find the matching registration index.
         * 
         * @param li The list to acquire.
         * @param startIndex The starting index.
         * @return The matching index; -1 on none found
         */
        public final int findIndex(List<MarkupParser.ListenerRegistration> li, int startIndex) {
            // A negative depth or null elementId on this probe acts as a wildcard. The listener
            // must be the same instance.
            for (int i = startIndex; i < li.size(); i++) {
                MarkupParser.ListenerRegistration reg = li.get(i);
                if (reg.listener == listener) {
                    if (reg.elementId == this.elementId || this.elementId == null) {
                        if (reg.depth == this.depth || this.depth < 0) {
                            return i;
                        }
                    }
                }
            }
            return -1;
        }

    }

    public MarkupParser() {
        // Counters are static and set up once for all parsers. The order of messages fixes the
        // counter indices.
        if (counters == null) {
            messages = new String[knownElements.length + unsupportedMessages.length];
            int idx = 0;
            for (int i = 0; i < unsupportedMessages.length; i++) {
                messages[idx++] = unsupportedMessages[i];
            }
            fixedMessageCount = idx;
            for (int i = 0; i < knownElements.length; i++) {
                messages[idx++] = knownElements[i].name;
            }
            counters = FeatureTracker.register(messages);
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        // Text inside a skipped subtree is dropped.
        if (skipDepth <= 0) {
            Log.logPrintf(12, "\"" + new String(ch, start, length) + "\" - characters()\n");
            try {
                // Stack.peek throws EmptyStackException on an empty stack, and that case is caught
                // below.
                ElementFrame frame = frames.peek();
                if (frame == null) {
                    Log.logPrintf(12, "Failed to find an element handler in characters() event" + "\n");
                    throw new SAXException("Failed to find an element handler in characters() event");
                }
                frame.handler.appendText(ch, start, length);
            } catch (EmptyStackException ese) {
                // Text outside of any open element is ignored
            }
        }
    }

    /** Enables lenient parsing: unknown namespaces and unsupported elements are logged and skipped. */
    public final void enableLenientParsing() {
        lenient = true;
    }

    /**
     * @param namespaceURI Namespace URI.
     * @param localName Name without the prefix.
     * @param qname The name as it appears in the document.
     * @param attsObject Element attributes.
     * @throws UnknownNamespaceException If namespace is unknown.
     * @throws UnsupportedElementException If element is unknown or not supported.
     * @throws SAXException Exception.
     *                  {@inheritDoc}
     */
    @Override
    public final void startElement(String namespaceURI, String localName, String qname, Attributes attsObject) throws SAXException {

                // Inside a skipped subtree only the nesting is counted, so endElement can count
                // back to zero at the matching close.
                if (skipDepth > 0) {
                    skipDepth++;
                } else {

                    //-- push element handler tree --//
                    Log.logPrintf(12, "<" + localName + "> - startElement()\n");
                    Log.shiftIndent(12, 1);

                    //-- convert mcIds --//
                    int nsId = NamespaceIds.lookup(namespaceURI);
                    ElementId elId = null;

                    boolean mceProc = false;

                    // Namespace 9 is handled as MCE. With MCE processing off, such elements are
                    // only counted.
                    if (nsId == 9) {
                        Log.logPrintf(12, "Found MCE element " + localName + "\n");
                        if (mceProcessing) {
                            mceProc = true;
                        } else {
                            counters[1]++;
                        }
                    }

                    if (nsId < 0) {
                        // A top-level xml element pushes no frame and starts no skip.
                        if (frames.isEmpty() && localName.equals("xml")) {
                            // A top-level <xml> element without a known namespace is ignored
                        } else {
                            // The skip starts before the counter check below, so even silently
                            // repeated 2010 elements have their subtree skipped.
                            skipDepth++;

                            String message = null;
                            boolean unsupported = namespaceURI == null ? false : namespaceURI.contains("/2010/");

                            if (unsupported) {
                                // Only the first 2010 namespace element is reported or thrown;
                                // later ones return silently.
                                if (++counters[0] > 1) {
                                    return;
                                }
                                message = "Encountered unsupported 2010 namespace";
                            } else {
                                message = "Unable to map to a namespace identifier URI=\"" + namespaceURI + "\"";
                            }

                            if (!lenient) {
                                throw new UnknownNamespaceException(message);
                            } else {
                                Log.logPrintf(12, message + "\n");
                                Log.logPrintf(12, " .. flushing to end of this element\n");
                                if (unsupported) {
                                    Log.logPrintf(12, " (Note: further 2010 namespace detection messages are disabled.)\n");
                                }
                            }
                        }
                    } else {
                        //-- check element conversion --//
                        String message = null;
                        elId = ElementId.fromName(localName);
                        if (elId == null && mceProc) {
                            // AlternateContent and Fallback push no frame, so their children
                            // attach to the current parent. The content of Choice is skipped
                            // instead.
                            if (localName.equals("AlternateContent")) {
                                return;
                            } else if (localName.equals("Choice")) {
                                skipDepth++;
                                return;
                            } else if (localName.equals("Fallback")) {
                                return;
                            } else {
                                message = "Unable to map to an identifier element <" + localName + ">";
                            }
                        } else if (elId == null) {
                            message = "Unable to map to an identifier element <" + localName + ">";
                        } else if (matchUnsupported(nsId, elId)) {
                            message = "Unsupported element <" + localName + ">";
                        }

                        // In lenient mode the element and its whole subtree are skipped.
                        if (message != null) {
                            if (!lenient) {
                                throw new UnsupportedElementException(message);
                            } else {
                                Log.logPrintf(12, message + "\n");
                                Log.logPrintf(12, " .. flushing to end of this element\n");
                                skipDepth++;
                            }
                        } else {
                            ElementHandler handler = null;
                            // The root handler comes from the factory. Nested handlers are created
                            // by their parent, so the parent decides the child's type.
                            if (frames.isEmpty()) {
                                Log.logPrintf(12, "Acquiring top element <" + localName + ">\n");
                                handler = BoolParser.createHandler(nsId, elId);
                            } else {
                                handler = frames.peek().handler.createChild(nsId, elId);
                            }

                            // A null handler is fatal even in lenient mode.
                            if (handler == null) {
                                throw new UnsupportedElementException("Cannot instantiate an element handler for <" + (qname != null ? qname : localName) + ">");
                            }
                            // Pushed before notifying, so listeners see the new element as
                            // getAncestor(0).
                            this.frames.push(new MarkupParser.ElementFrame(handler, nsId, elId));
                            handler.onStartElement(namespaceURI, localName, qname, attsObject);

                            //-- notifiy listeners --//
                            int size = endListeners.size();
                            // Only registrations present when the loop starts are visited. The
                            // bound shrinks if a callback removes some.
                            for (int i = 0; i < Math.min(size, endListeners.size()); i++) {
                                MarkupParser.ListenerRegistration reg = this.endListeners.get(i);
                                // The registration's depth is compared with the namespace
                                // identifier; a negative value matches any.
                                boolean depthMatch = reg.depth < 0 || reg.depth == nsId;
                                boolean typeMatch = reg.elementId == null || reg.elementId == elId;
                                if (reg.enabled && depthMatch && typeMatch) {
                                    reg.listener.onStart(this);
                                }
                            }
                        }
                    }
                }
    }

    /**
     * @param namespaceURI Namespace URI.
     * @param localName Name without the prefix.
     * @param qname The name as it appears in the document.
     * @throws SAXException Exception.
     *                  {@inheritDoc}
     */
    @Override
    public final void endElement(String namespaceURI, String localName, String qname) throws SAXException {

            int nsId = NamespaceIds.lookup(namespaceURI);
            // Must make the same MCE decision as startElement, so the wrapper elements are skipped
            // symmetrically.
            boolean mceProc = nsId == 9 && mceProcessing;

            // Closes an element inside a skipped subtree. Reaching zero ends the skip at the
            // element that started it.
            if (skipDepth > 0) {
                skipDepth--;
                if (mceProc) {
                    Log.shiftIndent(12, -1);
                    Log.logPrintf(12, "</" + localName + "> - endElement()\n");
                }
            } else {

                //-- pop element handler tree --//
                Log.shiftIndent(12, -1);
                Log.logPrintf(12, "</" + localName + "> - endElement()\n");

                if (frames.isEmpty() && localName.equals("xml")) {
                    // A top-level <xml> element is ignored
                } else {
                    //-- convert mcIds --//
                    ElementId elId = ElementId.fromName(localName);

                    // MCE wrappers pushed no frame, so nothing is popped for them.
                    if (elId == null && mceProc && (localName.equals("AlternateContent") || localName.equals("Choice") || localName.equals("Fallback"))) {
                        return;
                    }

                    if (elId == null) {
                        String message = "Unable to map <" + localName + "> to an element identifier";
                        Log.logPrintf(12, message + "\n");
                        throw new SAXException(message);
                    }
                    if (nsId < 0) {
                        String message = "Unable to namespace URI \"" + namespaceURI + "\" to a namespace identifier";
                        Log.logPrintf(12, message + "\n");
                        throw new SAXException(message);
                    }

                    //-- do assignment --//
                    try {
                        // Peek throws EmptyStackException on an empty stack, which is turned into
                        // a SAXException below.
                        MarkupParser.ElementFrame newTop = this.frames.peek();

                        if (newTop == null) {
                            String message = "Failed to get an element handler in endElement() event for <" + localName + ">";
                            Log.logPrintf(12, message + "\n");
                            throw new SAXException(message);
                        }

                        //-- notifiy listeners --//
                        int size = this.startListeners.size();
                        // Listeners run before the pop, so the closing element is still
                        // getAncestor(0) and the dispatcher's depth arithmetic holds.
                        for (int i = 0; i < Math.min(size, this.startListeners.size()); i++) {
                            MarkupParser.ListenerRegistration reg = this.startListeners.get(i);
                            boolean depthMatch = reg.depth < 0 || reg.depth == nsId;
                            boolean typeMatch = reg.elementId == null || reg.elementId == elId;
                            if (reg.enabled && depthMatch && typeMatch) {
                                reg.listener.onEnd(this);
                            }
                        }

                        // Pop top element
                        this.frames.pop();

                        // Report a child that was not marked as ended to its parent
                        if (this.frames.isEmpty()) {
                            Log.logPrintf(12, "Removed top element <" + localName + ">\n");
                        } else if (!newTop.handler.isEnded()) {
                            this.frames.peek().handler.reportAttachError(nsId, elId, newTop.handler);
                        }

                    } catch (EmptyStackException ese) {
                        String message = "EndElement event for \"" + localName + "\" generates empty stack exception";
                        Log.logPrintf(12, message + "\n");
                        throw new SAXException(message);
                    }
                }
            }
    }

    //-- public access --//
    /** Gets the ancestor element handle at the relative offset.
     *
     * @param ancestor 0 for the same as this handler, 1 for parent, 2 for grandparent.
     * @return The ancestor element handle; null if no ancestor exists.
     */
    public final ElementFrame getAncestor(int ancestor) {
        // Offset 0 is the top of the stack. With 3 frames, ancestor 1 maps to index 1.
        int index = frames.size() - 1 - ancestor;
        ElementFrame handle = null;

        // Out-of-range offsets are logged and return null instead of throwing.
        if (index >= 0 && index < frames.size()) {
            handle = frames.get(index);
        } else {
            Log.logPrintf(12, "Invalid request for ancestor ( " + "ancestor=" + index + ")" + " to SAXContentHandler.getAncestor()\n");
        }

        return handle;
    }

    /** Gets the current depth of the frame stack.
     *
     * @return Stack depth.
     */
    public final int getStackSize() {
        return frames.size();
    }

    private ColorTable colorTable;

    /** The source of the data.
     * 
     * @return Data source.
     */
    public final ColorTable getSource() {
        // Non-null only while parseDocument is parsing.
        return colorTable;
    }

    /** Parses the given input stream.
     *
     * @param stream Input stream to parse.
     */
    public final void parseStream(InputStream stream) {
        try {
            XMLReader reader = XmlReaderFactory.createReader();
            // With no reader nothing is parsed and no error is raised.
            if (reader != null) {
                reader.setContentHandler(this);
                reader.parse(new InputSource(stream));
            }
        } catch (SAXException e) {
            // SAX and I/O failures are both logged and rethrown as MetricsException with the cause
            // attached.
            String message = this.getClass().getName() + " received SAXException(\"" + e.toString() + "\"";
            Log.logPrintf(12, message + "\n");
            throw new MetricsException(e.toString(), e);
        } catch (IOException e) {
            String message = this.getClass().getName() + " received IOException(\"" + e.toString() + "\"";
            Log.logPrintf(12, message + "\n");
            throw new MetricsException(e.toString(), e);
        }
    }

    public final void parseDocument(ColorTable colorTable) {
        // A null table does nothing.
        if (colorTable != null) {
            DocumentReader xdp = new DocumentReader(colorTable);

            // Set only around the parse, so handlers can reach it through getSource during
            // callbacks.
            this.colorTable = colorTable;
            try {
                parseStream(xdp);
            } finally {
                this.colorTable = null;

                try {
                    xdp.close();
                } catch (IOException e) {
                    String message = this.getClass().getName() + " received IOException(\"" + e.toString() + "\"";
                    Log.logPrintf(12, message + "\n");
                    throw new MetricsException(e.toString(), e);
                }
            }
        }
    }

    /**
     * Adds a new parse listener; the dispatcher is created and registered on first use.
     *
     * @param listener Listener to add.
     */
    public final void addListener(ParseListener listener) {

        // Register listener
        if (this.dispatcher == null) {
            // The dispatcher is registered once with wildcards, so it sees every start and end.
            // Its depth starts at the current stack size.
            dispatcher = new ListenerDispatcher(this.frames.size());
            registerListener(this.dispatcher, -1, null);
        }
        this.dispatcher.addListener(listener);
    }

    public final void registerListener(ParseListener listener, int depth, ElementId elementId) {
        // Registers in both lists. startListeners are invoked when an element ends, and
        // endListeners when an element starts.
        addStartListener(listener, depth, elementId);
        addEndListener(listener, depth, elementId);
    }

    public final void addStartListener(ParseListener listener, int depth, ElementId elementId) {
        MarkupParser.ListenerRegistration pl = new MarkupParser.ListenerRegistration(listener, depth, elementId);
        pl.register(startListeners);
    }

    public final void addEndListener(ParseListener listener, int depth, ElementId elementId) {
        MarkupParser.ListenerRegistration pl = new MarkupParser.ListenerRegistration(listener, depth, elementId);
        pl.register(endListeners);
    }

    /**
     * A match also increments that element's feature counter, offset past the fixed messages.
     */
    private static boolean matchUnsupported(int nsId, ElementId elId) {
        boolean found = false;
        for (int i = 0; i < knownElements.length; i++) {
            if (knownElements[i].namespaceId == nsId && knownElements[i].elementId == elId) {
                counters[i + fixedMessageCount]++;
                found = true;
                break;
            }
        }
        return found;
    }

    /** Removes the listener.
     * 
     * @param listener The listener to remove.
     */
    public final void removeListener(ParseListener listener) {

        int startIndex = 0;
        int endIndex = 0;

        // This wildcard probe matches every registration of this listener instance.
        MarkupParser.ListenerRegistration probe = new MarkupParser.ListenerRegistration(listener, -1, null);

        while (true) {
            startIndex = probe.findIndex(startListeners, startIndex);
            if (startIndex < 0) {
                break; // Last one
            } else {
                // The index does not advance after a removal, because the next entry has shifted
                // into this slot.
                startListeners.remove(startIndex);
            }
        }
        while (true) {
            endIndex = probe.findIndex(endListeners, endIndex);
            if (endIndex < 0) {
                break; // Last one
            } else {
                endListeners.remove(endIndex);
            }
        }
    }

    /**
     * Pairs an element with the feature counter name used when reporting it as unsupported.
     */
    static final class KnownElement {

        int namespaceId = 28;
        ElementId elementId;
        String name;

        public KnownElement(int nameSpaceId, ElementId elId, String name) {
            this.elementId = elId;
            this.name = name;
        }
    }
}
