package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses an XML stream into an XmlDocument tree (elements by local name, with their text).
 */
public final class DocumentParserFactory {
    private static final DocumentParserFactory INSTANCE = new DocumentParserFactory();

    public static DocumentParserFactory getInstance() {
        return INSTANCE;
    }

    /** The root element, or null for a document with none; unreadable input is a ConfigException2. */
    public XmlDocument parse(final InputStream in) throws ConfigException2 {
        try {
            final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            final XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, null);
            final ArrayDeque<XmlDocument> open = new ArrayDeque<XmlDocument>();
            XmlDocument root = null;
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    final XmlDocument node = new XmlDocument(parser.getName());
                    if (open.isEmpty())
                        root = node;
                    else
                        open.peek().addChild(node);
                    open.push(node);
                } else if (type == XmlPullParser.END_TAG) {
                    open.pop();
                } else if (type == XmlPullParser.TEXT && !open.isEmpty()) {
                    open.peek().appendText(parser.getText());
                }
            }
            return root;
        } catch (final XmlPullParserException e) {
            throw new ConfigException2(e.getMessage());
        } catch (final IOException e) {
            throw new ConfigException2(e.getMessage());
        }
    }
}
