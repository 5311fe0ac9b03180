/*
 * Fills a PageSetup from the start events of a section. Code 10 begins a new child list, each
 * later start element is stored in it as a flat XmlNode, and codes 153 and 154 also copy size,
 * orientation and margins into the setup's fields. End tags, text and prefix mappings are ignored,
 * so the stored nodes keep only their attributes and have no nesting.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

final class PageSetupParser implements XmlEventListener
{
    PageSetup setup;
    
    PageSetupParser(final PageSetup setup) {
        this.setup = setup;
    }
    
    @Override
    public final void onStartElement(final int elementName, final String namespace, final String localName, final Attributes attributes) {
        // Each code 10 element replaces the list, so only the nodes after the last such element
        // remain.
        if (elementName == 10) {
            this.setup.children = new ArrayList<XmlNode>();
            this.setup.name = namespace;
        }
        else {
            final List<XmlAttribute> attrList = XmlAttribute.fromAttributes(attributes);
            final XmlNode node = new XmlNode(null, namespace, localName, attrList);
            // Elements seen before any code 10 element still set fields but are not recorded as
            // nodes.
            if (this.setup.children != null) {
                this.setup.children.add(node);
            }
            switch (elementName) {
                case 153: {
                    // Only orient=landscape changes the orientation; the field is never set back
                    // to true here. Integer.valueOf throws NumberFormatException on a value that
                    // is not a decimal integer, and that exception is not caught here.
                    for (int i = 0; i < attributes.getLength(); ++i) {
                        final String localName2 = attributes.getLocalName(i);
                        if (localName2.compareTo("orient") == 0) {
                            if (attributes.getValue(i).compareTo("landscape") == 0) {
                                this.setup.portrait = false;
                            }
                        }
                        else if (localName2.compareTo("w") == 0) {
                            this.setup.width = Integer.valueOf(attributes.getValue(i));
                        }
                        else if (localName2.compareTo("h") == 0) {
                            this.setup.height = Integer.valueOf(attributes.getValue(i));
                        }
                    }
                    break;
                }
                case 154: {
                    // Attributes other than the four margins are ignored.
                    for (int j = 0; j < attributes.getLength(); ++j) {
                        final String localName3 = attributes.getLocalName(j);
                        if (localName3.compareTo("top") == 0) {
                            this.setup.top = Integer.valueOf(attributes.getValue(j));
                        }
                        else if (localName3.compareTo("left") == 0) {
                            this.setup.left = Integer.valueOf(attributes.getValue(j));
                        }
                        else if (localName3.compareTo("bottom") == 0) {
                            this.setup.bottom = Integer.valueOf(attributes.getValue(j));
                        }
                        else if (localName3.compareTo("right") == 0) {
                            this.setup.right = Integer.valueOf(attributes.getValue(j));
                        }
                    }
                    break;
                }
            }
        }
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
