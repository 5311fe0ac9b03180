package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An element of a parsed description: its name, text, attributes and child elements. */
public final class XmlDocument
{
    final String name;
    String value = "";
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    final List<XmlDocument> children = new ArrayList<XmlDocument>();
    private Object userData;

    XmlDocument(final String name)
    {
        this.name = name;
    }

    /** The first child element of this local name, or null. */
    public final XmlDocument getNode(final String childName)
    {
        for (final XmlDocument child : this.children) {
            if (child.name.equals(childName)) {
                return child;
            }
        }
        return null;
    }

    /** The text of the named child, or null. */
    final String getNodeValue(final String childName)
    {
        final XmlDocument child = getNode(childName);
        return child == null ? null : child.value;
    }

    public final Object getUserData()
    {
        return this.userData;
    }

    final void setUserData(final Object data)
    {
        this.userData = data;
    }

    /** Writes this element and its children as UTF-8 XML, with a declaration when asked. */
    public final ByteArrayOutputStream serialize(final boolean declaration)
    {
        final StringBuilder sb = new StringBuilder();
        if (declaration) {
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        }
        write(sb);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] bytes = sb.toString().getBytes(java.nio.charset.Charset.forName("UTF-8"));
        out.write(bytes, 0, bytes.length);
        return out;
    }

    private void write(final StringBuilder sb)
    {
        sb.append('<').append(this.name);
        for (final Map.Entry<String, String> a : this.attributes.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        sb.append('>').append(escape(this.value));
        for (final XmlDocument child : this.children) {
            child.write(sb);
        }
        sb.append("</").append(this.name).append('>');
    }

    static String escape(final String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
