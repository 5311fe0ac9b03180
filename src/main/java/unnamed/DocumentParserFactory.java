package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** Reads a device or service description into an {@link XmlDocument} tree. */
public final class DocumentParserFactory
{
    private static final DocumentParserFactory instance = new DocumentParserFactory();

    public static DocumentParserFactory getInstance()
    {
        return instance;
    }

    /** Element names are kept without their namespace prefix; the root element is returned. */
    public final XmlDocument parse(final InputStream in) throws ConfigException2
    {
        try {
            final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            final XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, null);
            final Deque<XmlDocument> open = new ArrayDeque<XmlDocument>();
            XmlDocument root = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    final XmlDocument node = new XmlDocument(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (open.isEmpty()) {
                        root = node;
                    } else {
                        open.peek().children.add(node);
                    }
                    open.push(node);
                } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                    open.peek().value += parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
            return root;
        } catch (final XmlPullParserException e) {
            throw new ConfigException2(e);
        } catch (final IOException e) {
            throw new ConfigException2(e);
        }
    }
}
