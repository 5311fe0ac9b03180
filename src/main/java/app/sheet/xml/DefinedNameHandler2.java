/*
 * Handles one element in two steps. onStartElement reads 24 optional attributes in a fixed order:
 * flags go through BoolParser, the group ids and shortcut keys through parseShortObject,
 * localSheetId through parseLongObject and rId through Long.parseLong. The text attributes are
 * read without conversion. reportAttachError then handles three child ids under content type 28
 * itself and sends every other report to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class DefinedNameHandler2 extends ElementBase {

    public DefinedNameHandler2(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // Text attributes such as comment are fetched as plain strings, so any value is accepted.
        // Only the typed attributes below can fail.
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

        // functionGroupId, oldFunctionGroupId, shortcutKey and oldShortcutKey go through parseShortObject(), not
        // parseLongObject().
        val = attributes.getValue("functionGroupId");
        if (val != null) {
            parseShortObject(val);
        }

        attributes.getValue("help");

        val = attributes.getValue("hidden");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        // localSheetId is the only attribute in this handler that goes through parseLongObject.
        val = attributes.getValue("localSheetId");
        if (val != null) {
            parseLongObject(val);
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
            parseShortObject(val);
        }

        attributes.getValue("oldHelp");

        val = attributes.getValue("oldHidden");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("oldShortcutKey");
        if (val != null) {
            parseShortObject(val);
        }

        attributes.getValue("oldStatusBar");

        val = attributes.getValue("ra");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        // Long.parseLong throws NumberFormatException for a non-numeric rId or one past the long
        // range. That stops onStartElement before shortcutKey, statusBar, ua and the base call.
        val = attributes.getValue("rId");
        if (val != null) {
            Long.parseLong(val);
        }

        val = attributes.getValue("shortcutKey");
        if (val != null) {
            parseShortObject(val);
        }

        attributes.getValue("statusBar");

        val = attributes.getValue("ua");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        // Runs only after all 24 reads and conversions have completed without throwing.
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    final public void reportAttachError(final int contentType, final ElementId elementId, final ElementHandler handler) {
        // Outside content type 28, every child goes to the base class.
        switch (contentType) {
            case 28: {
                switch (elementId.getId()) {
                    // Id 1036 returns at once with no action. For 1144 and 1618, the child is cast
                    // to ElementBase, its getText is called, and the method returns. None of these
                    // three ids reaches the base class.
                    case 1036:
                        return;
                    // For ids 1144 and 1618 the child's own parseLongObject() is called instead of passing the
                    // child to the base class. The cast throws ClassCastException if the handler
                    // is not a b.
                    case 1144: {
                        ((ElementBase) handler).getText();
                        return;
                    }
                    // Handled the same way as id 1144.
                    case 1618: {
                        ((ElementBase) handler).getText();
                        return;
                    }
                }
                break;
            }
        }
        super.reportAttachError(contentType, elementId, handler);
    }
}
