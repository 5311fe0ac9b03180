/*
 * Mutable tree node for XML output, holding a name, namespace URI, attributes, children, an
 * optional namespace map, a parent link and data that XmlWriter writes as content.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class XmlNode
{
    public String name;
    public String namespaceUri;
    /**
     * Maps namespace URI to prefix, as XmlWriter reads it; children and namespaces stay null
     * unless set, which the writer treats as none.
     */
    public HashMap<String, String> namespaces;
    public List<XmlAttribute> attributes;
    public List<XmlNode> children;
    public XmlNode parent;
    public Object data;
    
    public XmlNode(final XmlNode parent, final String namespaceUri, final String name, final List<XmlAttribute> attributes) {
        this.parent = parent;
        this.namespaceUri = namespaceUri;
        this.name = name;
        this.attributes = attributes;
    }
    
    /**
     * Matches the local name only, ignoring namespace, and returns the first match or null.
     */
    public final XmlAttribute getAttribute(final String name) {
        if (this.attributes != null) {
            for (final XmlAttribute xmlAttribute : this.attributes) {
                if (xmlAttribute.name.compareTo(name) == 0) {
                    return xmlAttribute;
                }
            }
            return null;
        }
        return null;
    }
}
