package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import unnamed.BoolParser;

/**
 * Reads the attributes of its element and swallows or finishes three kinds of child.
 */
public final class DefinedNameHandler2 extends b {

    public DefinedNameHandler2(final int contentType, final c elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void a(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // Text attributes such as comment, customMenu, help and statusBar are read without
        // parsing, so any text is accepted.
        attributes.getValue("comment");

        attributes.getValue("customMenu");

        val = attributes.getValue("customView");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        attributes.getValue("description");

        val = attributes.getValue("function");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        // functionGroupId, oldFunctionGroupId, shortcutKey and oldShortcutKey go through j(), not
        // i().
        val = attributes.getValue("functionGroupId");
        if (val != null) {
            j(val);
        }

        attributes.getValue("help");

        val = attributes.getValue("hidden");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("localSheetId");
        if (val != null) {
            i(val);
        }

        attributes.getValue("name");

        attributes.getValue("oldComment");

        attributes.getValue("oldCustomMenu");

        attributes.getValue("oldDescription");

        val = attributes.getValue("oldFunction");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("oldFunctionGroupId");
        if (val != null) {
            j(val);
        }

        attributes.getValue("oldHelp");

        val = attributes.getValue("oldHidden");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("oldShortcutKey");
        if (val != null) {
            j(val);
        }

        attributes.getValue("oldStatusBar");

        val = attributes.getValue("ra");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        // rId is parsed as a long. A non-numeric or out-of-range value throws
        // NumberFormatException, so the later attributes and the base class call are not reached.
        val = attributes.getValue("rId");
        if (val != null) {
            Long.parseLong(val);
        }

        val = attributes.getValue("shortcutKey");
        if (val != null) {
            j(val);
        }

        attributes.getValue("statusBar");

        val = attributes.getValue("ua");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        super.a(uri, localName, qName, attributes);
    }

    @Override
    final public void a(final int contentType, final c elementId, final d handler) {
        switch (contentType) {
            case 28: {
                switch (elementId.b()) {
                    // Children with id 1036 are dropped: they are neither stored nor passed on.
                    case 1036:
                        return;
                    // For ids 1144 and 1618 the child's own i() is called instead of passing the
                    // child to the base class. The cast throws ClassCastException if the handler
                    // is not a b.
                    case 1144: {
                        ((b) handler).i();
                        return;
                    }
                    case 1618: {
                        ((b) handler).i();
                        return;
                    }
                }
                break;
            }
        }
        super.a(contentType, elementId, handler);
    }
}
