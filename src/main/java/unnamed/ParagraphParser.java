/*
 * Builds one TextRun from the events inside a code 4 element. Codes 5 and 452 collect character
 * data into text or instruction, and codes 6, 7 and 451 set typeCode, the break flag and the
 * field-character type. A code 9 element hands the following start events to a ListCollector, and
 * a code 400 element hands its content to a SubtreeParser that keeps the full subtree. While one
 * of these is open it receives the events, and its closing 9 or 400 stores its nodes on the run
 * and returns control here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;

public final class ParagraphParser implements XmlEventListener
{
    /**
     * 0 means no capture. Modes 1 and 2 collect run text and modes 3 and 4 collect instruction
     * text; the even modes are chosen when an attribute named space has the value preserve.
     */
    int captureMode;
    StringBuffer buffer;
    SubtreeParser subtreeParser;
    ListCollector listCollector;
    TextRun run;
    
    public ParagraphParser() {
        this.captureMode = 0;
        this.run = new TextRun();
    }
    
    @Override
    public final void onStartElement(final int elementName, final String namespace, final String localName, final Attributes attributes) {
        // The ListCollector is checked first, so a code 400 element inside a code 9 element is
        // only recorded as a flat node.
        if (this.listCollector != null) {
            this.listCollector.onStartElement(elementName, namespace, localName, attributes);
        }
        else if (this.subtreeParser != null) {
            this.subtreeParser.onStartElement(elementName, namespace, localName, attributes);
        }
        else {
            switch (elementName) {
                case 5: {
                    // A new capture discards any earlier buffer. The run field itself is only set
                    // when the element ends.
                    this.captureMode = (hasPreserveSpace(attributes) ? 2 : 1);
                    this.buffer = new StringBuffer();
                    break;
                }
                case 6: {
                    this.run.typeCode = pageFieldType(attributes);
                    break;
                }
                case 7: {
                    this.run.hasBreak = true;
                    break;
                }
                case 4: {
                    this.run.namespaceUri = namespace;
                    break;
                }
                case 9: {
                    this.listCollector = new ListCollector();
                    break;
                }
                case 400: {
                    this.subtreeParser = new SubtreeParser();
                    break;
                }
                case 452: {
                    this.captureMode = (hasPreserveSpace(attributes) ? 4 : 3);
                    this.buffer = new StringBuffer();
                    break;
                }
                case 451: {
                    for (int i = 0; i < attributes.getLength(); ++i) {
                        // Stops at the first fldCharType attribute. A value other than begin,
                        // separate or end leaves the field unchanged.
                        if (attributes.getLocalName(i).compareTo("fldCharType") == 0) {
                            final String name = attributes.getValue(i);
                            if (name.compareTo("begin") == 0) {
                                this.run.fieldCharType = 1;
                            }
                            else if (name.compareTo("separate") == 0) {
                                this.run.fieldCharType = 2;
                            }
                            else if (name.compareTo("end") == 0) {
                                this.run.fieldCharType = 3;
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }
    
    @Override
    public final void onEndElement(final int elementName, final String namespace, final String localName) {
        if (this.listCollector != null) {
            switch (elementName) {
                case 9: {
                    this.run.children = this.listCollector.nodes;
                    this.listCollector = null;
                    break;
                }
                default: {
                    this.listCollector.onEndElement(elementName, namespace, localName);
                    break;
                }
            }
        }
        else if (this.subtreeParser != null) {
            if (elementName == 400) {
                this.run.endnotes = this.subtreeParser.nodes;
                this.subtreeParser = null;
            }
            else {
                this.subtreeParser.onEndElement(elementName, namespace, localName);
            }
        }
        else {
            switch (elementName) {
                case 5:
                // Both end codes share this branch, so the mode chosen at the start, not the
                // closing code, decides whether text or instruction is set.
                case 452: {
                    String text = this.buffer.toString();
                    // Modes 1 and 3 trim the text, modes 2 and 4 keep the whitespace as is
                    switch (this.captureMode) {
                        // Cases 1 and 3 fall through to the assignment below them after trimming.
                        case 1: {
                            text = text.trim();
                        }
                        case 2: {
                            this.run.text = text;
                            break;
                        }
                        case 3: {
                            text = text.trim();
                        }
                        case 4: {
                            this.run.instruction = text;
                            break;
                        }
                    }
                    // Resetting the mode keeps character data between elements out of the buffer.
                    this.captureMode = 0;
                    break;
                }
            }
        }
    }
    
    @Override
    public final void characters(final char[] ch, final int start, final int length) {
        if (this.subtreeParser != null) {
            this.subtreeParser.characters(ch, start, length);
        }
        else {
            switch (this.captureMode) {
                case 1:
                case 2:
                case 3:
                case 4: {
                    this.buffer.append(ch, start, length);
                    break;
                }
            }
        }
    }
    
    @Override
    public final void onPrefixMapping(final String prefix, final String uri) {
        if (this.subtreeParser != null) {
            this.subtreeParser.onPrefixMapping(prefix, uri);
        }
    }
    
    /**
     * The first attribute with local name space decides. A missing attribute means the text is
     * trimmed.
     */
    private static boolean hasPreserveSpace(final Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); ++i) {
            if (attributes.getLocalName(i).compareTo("space") == 0) {
                return attributes.getValue(i).compareTo("preserve") == 0;
            }
        }
        return false;
    }
    
    /**
     * Returns 2 for type=page, and 1 for any other value or when there is no type attribute.
     */
    private static int pageFieldType(final Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); ++i) {
            if (attributes.getLocalName(i).compareTo("type") == 0) {
                return (attributes.getValue(i).compareTo("page") == 0) ? 2 : 1;
            }
        }
        return 1;
    }
    
    /**
     * Copies an arbitrary XML fragment into XmlNode trees. Each instance holds at most one open
     * element; a start event inside it creates a nested SubtreeParser that appends to that
     * element's children and takes every event until its own element closes. Text directly inside
     * an element, split around its children, is joined into one data string. Prefix mappings seen
     * before an element are attached to it as a map from URI to prefix.
     */
    static final class SubtreeParser implements XmlEventListener
    {
        XmlNode parent;
        XmlNode currentNode;
        List<XmlNode> nodes;
        StringBuffer textBuffer;
        SubtreeParser nestedSubtree;
        private HashMap<String, String> namespaces;
        
        public SubtreeParser() {
            this.nodes = new ArrayList<XmlNode>();
        }
        
        private SubtreeParser(final XmlNode parent, final List<XmlNode> nodes, final HashMap<String, String> namespaces) {
            this.parent = parent;
            this.nodes = nodes;
            this.namespaces = namespaces;
        }
        
        @Override
        public final void onStartElement(final int elementName, final String namespace, final String localName, final Attributes attributes) {
            if (this.nestedSubtree != null) {
                this.nestedSubtree.onStartElement(elementName, namespace, localName, attributes);
            }
            else if (this.currentNode != null) {
                if (this.currentNode.children == null) {
                    final ArrayList<XmlNode> children = new ArrayList<XmlNode>();
                    this.currentNode.children = children;
                }
                // Pending prefix mappings move to the nested parser, so they attach to the child
                // element rather than the open one.
                this.nestedSubtree = new SubtreeParser(this.currentNode, this.currentNode.children, this.namespaces);
                this.namespaces = null;
                this.nestedSubtree.onStartElement(elementName, namespace, localName, attributes);
            }
            else {
                final List<XmlAttribute> attrList = XmlAttribute.fromAttributes(attributes);
                final XmlNode node = new XmlNode(this.parent, namespace, localName, attrList);
                this.nodes.add(node);
                this.currentNode = node;
                if (this.namespaces != null) {
                    this.currentNode.namespaces = this.namespaces;
                    this.namespaces = null;
                }
                this.textBuffer = new StringBuffer();
            }
        }
        
        @Override
        public final void onEndElement(final int elementName, final String namespace, final String localName) {
            if (this.nestedSubtree != null) {
                this.nestedSubtree.onEndElement(elementName, namespace, localName);
                // The nested parser is finished once an end event clears its currentNode. Until
                // then, deeper end tags stay inside it.
                if (this.nestedSubtree.currentNode == null) {
                    this.nestedSubtree = null;
                }
            }
            else {
                // Empty text leaves data as it was, so an element holding only children keeps no
                // text.
                if (this.textBuffer != null && this.textBuffer.length() > 0) {
                    this.currentNode.data = this.textBuffer.toString();
                }
                this.textBuffer = null;
                this.currentNode = null;
            }
        }
        
        @Override
        public final void characters(final char[] ch, final int start, final int length) {
            if (this.nestedSubtree != null) {
                this.nestedSubtree.characters(ch, start, length);
            }
            else if (this.textBuffer != null) {
                this.textBuffer.append(ch, start, length);
            }
        }
        
        @Override
        public final void onPrefixMapping(final String prefix, final String uri) {
            if (this.nestedSubtree != null) {
                this.nestedSubtree.onPrefixMapping(prefix, uri);
            }
            else {
                if (this.namespaces == null) {
                    this.namespaces = new HashMap<String, String>();
                }
                // Keyed by URI, so when two prefixes map to one URI, only the last is kept.
                this.namespaces.put(uri, prefix);
            }
        }
    }
    
    /**
     * Records each start element in the span as a flat XmlNode with attributes only. Structure,
     * text and end tags are dropped.
     */
    static final class ListCollector implements XmlEventListener
    {
        List<XmlNode> nodes;
        
        ListCollector() {
            this.nodes = new ArrayList<XmlNode>();
        }
        
        @Override
        public final void onStartElement(final int elementName, final String namespace, final String localName, final Attributes attributes) {
            final List<XmlAttribute> attrList = XmlAttribute.fromAttributes(attributes);
            final XmlNode node = new XmlNode(null, namespace, localName, attrList);
            this.nodes.add(node);
        }
        
        @Override
        public final void onEndElement(final int elementName, final String namespace, final String localName) {
        }
        
        @Override
        public final void characters(final char[] ch, final int start, final int length) {
        }
        
        @Override
        public final void onPrefixMapping(final String prefix, final String uri) {
        }
    }
}
