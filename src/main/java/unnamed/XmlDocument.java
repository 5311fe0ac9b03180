package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * One element of a parsed XML document (the device description of the PC companion): its local
 * name, text, children and a user-data slot. DocumentParserFactory builds the tree.
 */
public final class XmlDocument {
    private final String name;
    private final StringBuilder text = new StringBuilder();
    private final List<XmlDocument> children = new ArrayList<XmlDocument>();
    private Object userData;

    public XmlDocument(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return text.toString().trim();
    }

    void appendText(final String s) {
        text.append(s);
    }

    void addChild(final XmlDocument child) {
        children.add(child);
    }

    public List<XmlDocument> getChildren() {
        return children;
    }

    /** The first direct child of that name, or null. */
    public XmlDocument getNode(final String childName) {
        for (final XmlDocument child : children)
            if (child.name.equals(childName))
                return child;
        return null;
    }

    /** The text of the first direct child of that name, or null. */
    public String getNodeValue(final String childName) {
        final XmlDocument child = getNode(childName);
        return child != null ? child.getValue() : null;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(final Object userData) {
        this.userData = userData;
    }

    /** Writes this element and its children as UTF-8 XML, with the declaration when asked. */
    public ByteArrayOutputStream serialize(final boolean declaration) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            final Writer w = new OutputStreamWriter(out, "UTF-8");
            if (declaration)
                w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            write(w);
            w.flush();
        } catch (final IOException e) {
            LogFacade.logException(e);
        }
        return out;
    }

    private void write(final Writer w) throws IOException {
        w.write('<');
        w.write(name);
        w.write('>');
        w.write(escape(getValue()));
        for (final XmlDocument child : children)
            child.write(w);
        w.write("</");
        w.write(name);
        w.write('>');
    }

    static String escape(final String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
