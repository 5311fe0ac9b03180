/*
 * Serializes XmlNode trees as UTF-8 XML text to an OutputStream. writeNode recurses:
 * writeStartTag, then the node's data, then each child, then writeEndTag unless the tag
 * self-closed. Element prefixes come from the writer-wide URI-to-prefix map first, then from
 * namespace maps on the node and its ancestors, while attribute prefixes come only from the
 * writer-wide map. Text goes through one shared encoder, but InputStream data bypasses it and goes
 * straight to the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.HashMap;
import java.util.List;

public class XmlWriter
{
    /**
     * Shared by every write call. CharsetEncoder.encode resets it each time and throws
     * CharacterCodingException on malformed or unmappable input, such as an unpaired surrogate.
     */
    protected CharsetEncoder encoder;
    protected OutputStream output;
    /**
     * Writer-wide map from namespace URI to prefix, consulted before any node-level map.
     */
    protected HashMap<String, String> namespaces;
    
    public XmlWriter(final OutputStream output, final HashMap<String, String> namespaces) {
        this.output = output;
        this.namespaces = namespaces;
        this.encoder = Charset.forName("UTF8").newEncoder();
    }
    
    public final void writeXmlDeclaration() throws IOException {
        // Declares UTF-8 to match the encoder, and as an XML declaration it must precede any other
        // output.
        this.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
    }
    
    public final void writeStartTag(final XmlNode xmlNode, final boolean b) throws IOException {
        final String name = xmlNode.name;
        final List<XmlAttribute> attributes = xmlNode.attributes;
        final String resolvePrefix = this.resolvePrefix(xmlNode);
        final StringBuffer sb = new StringBuffer();
        sb.append("<");
        appendPrefix(sb, resolvePrefix);
        sb.append(name);
        // Declarations come from this node's own map only; ancestors' maps are used for prefixes
        // but are not declared again.
        if (xmlNode.namespaces != null) {
            sb.append(buildNamespaceDeclarations(xmlNode.namespaces));
        }
        if (attributes != null) {
            final int size = attributes.size();
            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    final XmlAttribute xmlAttribute = attributes.get(i);
                    // Attributes with a null name or value are skipped. An attribute's prefix
                    // comes only from the writer-wide map, never from node maps, and a URI missing
                    // there gives no prefix.
                    if (xmlAttribute.name != null && xmlAttribute.value != null) {
                        String key = null;
                        if (this.namespaces != null && xmlAttribute.namespaceUri != null) {
                            key = this.namespaces.get(xmlAttribute.namespaceUri);
                        }
                        sb.append(" ");
                        appendPrefix(sb, key);
                        sb.append(xmlAttribute.name);
                        sb.append("=\"");
                        sb.append(escapeXml(xmlAttribute.value));
                        sb.append("\"");
                    }
                }
            }
        }
        if (b) {
            sb.append("/>");
        }
        else {
            sb.append(">");
        }
        this.write(sb.toString());
    }
    
    public final void writeEndTag(final XmlNode xmlNode) throws IOException {
        final String resolvePrefix = this.resolvePrefix(xmlNode);
        final StringBuffer sb = new StringBuffer();
        sb.append("</");
        appendPrefix(sb, resolvePrefix);
        this.write(sb.append(xmlNode.name).append(">").toString());
    }
    
    public final void writeNode(final XmlNode xmlNode) throws IOException {
        // A node self-closes only when it has neither children nor data, and an empty children
        // list counts as none.
        final boolean b = (xmlNode.children == null || xmlNode.children.size() <= 0) && xmlNode.data == null;
        this.writeStartTag(xmlNode, b);
        if (xmlNode.data != null) {
            if (xmlNode.data instanceof String) {
                // String data is written as given, without passing through escapeXml.
                this.write((String)xmlNode.data);
            }
            else if (xmlNode.data instanceof InputStream) {
                // Stream data is copied raw in 8192-byte chunks until read returns -1, bypassing
                // the encoder, and the stream is not closed here.
                final InputStream inputStream = (InputStream)xmlNode.data;
                final byte[] array = new byte[8192];
                for (int read = inputStream.read(array); read >= 0; read = inputStream.read(array)) {
                    if (read > 0) {
                        this.output.write(array, 0, read);
                    }
                }
            }
        }
        // Children follow any data, so a node with both writes its data first.
        if (xmlNode.children != null && xmlNode.children.size() > 0) {
            for (final XmlNode xmlNode2 : xmlNode.children) {
                this.writeNode(xmlNode2);
            }
        }
        if (!b) {
            this.writeEndTag(xmlNode);
        }
    }
    
    public static void appendPrefix(final StringBuffer sb, final String s) {
        if (s != null) {
            sb.append(s);
            sb.append(":");
        }
    }
    
    /**
     * A null namespace URI means no prefix. Otherwise the writer map wins, then the node's own map
     * and its ancestors' maps, nearest first, and the result is null if none has the URI.
     */
    private String resolvePrefix(final XmlNode xmlNode) {
        String s = null;
        if (xmlNode.namespaceUri != null) {
            if (this.namespaces != null) {
                s = this.namespaces.get(xmlNode.namespaceUri);
            }
            if (s == null) {
                s = this.resolveNamespace(xmlNode, xmlNode.namespaceUri);
            }
        }
        return s;
    }
    
    private String resolveNamespace(final XmlNode xmlNode, final String s) {
        String s2 = null;
        if (xmlNode.namespaces != null) {
            s2 = xmlNode.namespaces.get(s);
        }
        if (s2 == null && xmlNode.parent != null) {
            s2 = this.resolveNamespace(xmlNode.parent, s);
        }
        return s2;
    }
    
    // Keys are namespace URIs, values are their prefixes.
    private static String buildNamespaceDeclarations(final HashMap<String, String> hashMap) {
        // HashMap order is unspecified, so declarations may come out in any order; for example,
        // the entry "u" to "p" gives ' xmlns:p="u"'. Keys and values are not escaped.
        String s = null;
        if (hashMap != null) {
            final StringBuilder sb = new StringBuilder();
            for (final String key : hashMap.keySet()) {
                final String value = hashMap.get(key);
                sb.append(" ");
                sb.append("xmlns");
                sb.append(":");
                sb.append(value);
                sb.append("=\"");
                sb.append(key);
                sb.append("\"");
            }
            s = sb.toString();
        }
        return s;
    }
    
    public static final String escapeXml(final String s) {
        // Escapes the five XML special characters and drops every character below space, including
        // tab, newline and carriage return; for example, "a<b" followed by a newline becomes
        // "a&lt;b".
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); ++i) {
            final char char1 = s.charAt(i);
            switch (char1) {
                case 60: {
                    sb.append("&lt;");
                    break;
                }
                case 34: {
                    sb.append("&quot;");
                    break;
                }
                default: {
                    if (char1 < ' ') {
                        // continue skips the append and moves on to the next character.
                        continue;
                    }
                    sb.append(char1);
                    break;
                }
                case 62: {
                    sb.append("&gt;");
                    break;
                }
                case 39: {
                    sb.append("&apos;");
                    break;
                }
                case 38: {
                    sb.append("&amp;");
                    break;
                }
            }
        }
        return sb.toString();
    }
    
    public final void write(final String s) throws IOException {
        // encode returns a buffer whose backing array may be longer than the encoded text, so only
        // the bytes up to limit are written.
        final ByteBuffer encode = this.encoder.encode(CharBuffer.wrap(s));
        final int limit = encode.limit();
        final byte[] array = encode.array();
        if (array != null) {
            this.output.write(array, 0, limit);
        }
    }
}
