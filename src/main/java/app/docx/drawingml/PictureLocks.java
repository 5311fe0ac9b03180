/*
 * Runs each of eleven lock attributes of its element through BoolParser.parse when it starts, and
 * lets one child id attach without effect. The class declares no fields, so no parse result is
 * stored here.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class PictureLocks extends ElementBase {
    public PictureLocks(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void onStartElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        // Attributes are checked in a fixed order, each only when present. If BoolParser.parse
        // throws on a value, the later attributes and the base start handler are not reached.
        String value = attributes.getValue("noAdjustHandles");
        if (value != null) {
            BoolParser.parse(value);
        }
        String value2 = attributes.getValue("noChangeArrowheads");
        if (value2 != null) {
            BoolParser.parse(value2);
        }
        String value3 = attributes.getValue("noChangeAspect");
        if (value3 != null) {
            BoolParser.parse(value3);
        }
        String value4 = attributes.getValue("noChangeShapeType");
        if (value4 != null) {
            BoolParser.parse(value4);
        }
        String value5 = attributes.getValue("noCrop");
        if (value5 != null) {
            BoolParser.parse(value5);
        }
        String value6 = attributes.getValue("noEditPoints");
        if (value6 != null) {
            BoolParser.parse(value6);
        }
        String value7 = attributes.getValue("noGrp");
        if (value7 != null) {
            BoolParser.parse(value7);
        }
        String value8 = attributes.getValue("noMove");
        if (value8 != null) {
            BoolParser.parse(value8);
        }
        String value9 = attributes.getValue("noResize");
        if (value9 != null) {
            BoolParser.parse(value9);
        }
        String value10 = attributes.getValue("noRot");
        if (value10 != null) {
            BoolParser.parse(value10);
        }
        String value11 = attributes.getValue("noSelect");
        if (value11 != null) {
            BoolParser.parse(value11);
        }
        // The base start handler runs only after all eleven checks complete.
        super.onStartElement(str, str2, str3, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        // With type 0, id 1036 returns at once, so that child is accepted but not kept;
        // ShapeTextFrame treats the same id this way. Other ids and types go to the base method.
        if (i == 0) {
            switch (elementId.getId()) {
                case 1036:
                    return;
                default:
                    break;
            }
        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}
