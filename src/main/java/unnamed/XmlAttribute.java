/*
 * Plain holder for one XML attribute's namespace URI, local name and value, with a converter from
 * SAX Attributes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class XmlAttribute
{
    public String namespaceUri;
    public String name;
    public String value;
    
    public XmlAttribute(final String namespaceUri, final String name, final String value) {
        this.namespaceUri = namespaceUri;
        this.name = name;
        this.value = value;
    }
    
    /**
     * Copies the URI, local name and value of each SAX attribute, in index order, into a new
     * mutable list that is empty when there are none; qualified names are not kept.
     */
    public static final List<XmlAttribute> fromAttributes(final Attributes attributes) {
        final List<XmlAttribute> list = new ArrayList<XmlAttribute>();
        final int length = attributes.getLength();
        if (length > 0) {
            for (int i = 0; i < length; ++i) {
                final XmlAttribute e = new XmlAttribute(attributes.getURI(i), attributes.getLocalName(i), attributes.getValue(i));
                list.add(e);
            }
        }
        return list;
    }
}
