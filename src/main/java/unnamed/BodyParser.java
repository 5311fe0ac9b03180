/*
 * Turns the event stream of a body part into calls on a DocumentBody. Element code 3 starts a new
 * Segment, code 4 opens a ParagraphParser whose finished TextRun goes to addRun, and code 8 opens
 * a BlockListParser whose node list is attached to the current Segment. While a sub-parser is
 * open, every start event goes to it, and the block-list parser is checked before the paragraph
 * parser. Only the closing tag of the element that opened a sub-parser hands control back to this
 * class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class BodyParser implements XmlEventListener {
    /**
     * Receives the next block list. The constructor creates one so that a code 8 element met
     * before any code 3 element still has a target, but that first Segment is never passed to the
     * sink here.
     */
    Segment item;
    BlockListParser blockList;
    ParagraphParser paragraphParser;
    DocumentBody sink;
    
    BodyParser(final DocumentBody sink) {
        this.item = new Segment();
        this.sink = sink;
    }
    
    /**
     * Code 4 is also forwarded to the new ParagraphParser, so it records the namespace argument on
     * its run. The BlockListParser never sees its own opening event, so its list starts with the
     * children of the code 8 element.
     */
    @Override
    public final void onStartElement(final int elementName, final String namespace, final String localName, final Attributes attributes) {
        if (this.blockList != null) {
            this.blockList.onStartElement(elementName, namespace, localName, attributes);
        }
        else if (this.paragraphParser != null) {
            this.paragraphParser.onStartElement(elementName, namespace, localName, attributes);
        }
        else {
            switch (elementName) {
                case 3: {
                    this.item = new Segment();
                    // The Segment text is the namespace argument of the event, not character data.
                    this.item.text = namespace;
                    this.sink.addParagraph(this.item);
                    break;
                }
                case 4: {
                    (this.paragraphParser = new ParagraphParser()).onStartElement(elementName, namespace, localName, attributes);
                    break;
                }
                case 8: {
                    this.blockList = new BlockListParser();
                    break;
                }
            }
        }
    }
    
    /**
     * Code 3 is tested before any delegation, so its end adds a line break even while a sub-parser
     * is open. The closing tags 8 and 4 are consumed here and are not forwarded.
     */
    @Override
    public final void onEndElement(final int elementName, final String namespace, final String localName) {
        if (elementName == 3) {
            this.sink.addLineBreak();
        }
        else if (this.blockList != null) {
            if (elementName == 8) {
                // Nodes go to the Segment created last, so two block lists after one code 3
                // element leave only the second list on it.
                this.item.nodes = this.blockList.nodes;
                this.blockList = null;
            }
            else {
                this.blockList.onEndElement(elementName, namespace, localName);
            }
        }
        else if (this.paragraphParser != null) {
            if (elementName == 4) {
                final TextRun run = this.paragraphParser.run;
                this.sink.addRun(run);
                this.paragraphParser = null;
            }
            else {
                this.paragraphParser.onEndElement(elementName, namespace, localName);
            }
        }
    }
    
    @Override
    public final void characters(final char[] ch, final int start, final int length) {
        if (this.paragraphParser != null) {
            this.paragraphParser.characters(ch, start, length);
        }
    }
    
    @Override
    public final void onPrefixMapping(final String prefix, final String uri) {
        if (this.paragraphParser != null) {
            this.paragraphParser.onPrefixMapping(prefix, uri);
        }
    }
    
    /**
     * Flattens a block list into XmlNode lists. Code 9 and code 54 elements get a child list, and
     * each later start element lands in the open child list, with the code 9 list checked first,
     * or in the top-level list when neither is open. Text is ignored.
     */
    static final class BlockListParser implements XmlEventListener
    {
        List<XmlNode> primaryList;
        List<XmlNode> secondaryList;
        List<XmlNode> nodes;
        
        BlockListParser() {
            this.nodes = new ArrayList<XmlNode>();
        }
        
        @Override
        public final void onStartElement(final int elementName, final String namespace, final String localName, final Attributes attributes) {
            final List<XmlAttribute> attrList = XmlAttribute.fromAttributes(attributes);
            final XmlNode node = new XmlNode(null, namespace, localName, attrList);
            if (this.primaryList != null) {
                this.primaryList.add(node);
            }
            else if (this.secondaryList != null) {
                this.secondaryList.add(node);
            }
            else {
                this.nodes.add(node);
            }
            switch (elementName) {
                case 9: {
                    final List<XmlNode> primaryList = new ArrayList<XmlNode>();
                    this.primaryList = primaryList;
                    node.children = primaryList;
                    break;
                }
                case 54: {
                    final List<XmlNode> secondaryList = new ArrayList<XmlNode>();
                    this.secondaryList = secondaryList;
                    node.children = secondaryList;
                    break;
                }
            }
        }
        
        @Override
        public final void onEndElement(final int elementName, final String namespace, final String localName) {
            // Ending 9 or 54 sends following siblings back to the top level. Other end tags change
            // nothing.
            if (elementName == 9 && this.primaryList != null) {
                this.primaryList = null;
            }
            else if (elementName == 54 && this.secondaryList != null) {
                this.secondaryList = null;
            }
        }
        
        @Override
        public final void characters(final char[] ch, final int start, final int length) {
        }
        
        @Override
        public final void onPrefixMapping(final String prefix, final String uri) {
        }
    }
}
