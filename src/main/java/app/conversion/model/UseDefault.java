/*
 * Checks a useDef flag on the start tag without storing it, and drops one kind of child. The flag
 * goes through BoolParser.parseBoolean and the result is discarded. A level-4 child with id 823 is
 * accepted and dropped, while all others go to the ElementBase version. The class has no fields,
 * so the object carries no data.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class UseDefault extends ElementBase {

    public UseDefault(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String qName, Attributes atts)
            throws SAXException {
        String s;

        s = atts.getValue("useDef");
        // The return value is ignored, so only a side effect of BoolParser on unexpected text can
        // matter here.
        if (s != null) {
            // parsed but not kept
            BoolParser.parseBoolean(s);
        }
        super.onStartElement(uri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            case 4:
                switch (aElementId.getId()) {
                    case 823:
                        // ignored
                        return;
                }
                break;
            // Levels 0 to 3 and 5 to 13 behave like default and fall through to super.
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            default:
                break;
        }
        super.reportAttachError(aLevel, aElementId, aChild);
    }
}
