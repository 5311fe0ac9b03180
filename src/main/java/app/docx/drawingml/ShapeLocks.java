/*
 * Reads ten boolean lock attributes through BoolParser.parse and keeps none of the results:
 * noAdjustHandles, noChangeArrowheads, noChangeAspect, noChangeShapeType, noEditPoints, noGrp,
 * noMove, noResize, noRot and noSelect. It also accepts child token 1036 without storing it.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ShapeLocks extends ElementBase {
    public ShapeLocks(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        // Each attribute is checked separately, in alphabetical order. An absent attribute skips
        // the parser call. Anything BoolParser.parse throws for one value stops the remaining
        // checks and the base start handling.
        String attr0 = attributes.getValue("noAdjustHandles");
        if (attr0 != null) {
            BoolParser.parse(attr0);
        }
        String attr1 = attributes.getValue("noChangeArrowheads");
        if (attr1 != null) {
            BoolParser.parse(attr1);
        }
        String attr2 = attributes.getValue("noChangeAspect");
        if (attr2 != null) {
            BoolParser.parse(attr2);
        }
        String attr3 = attributes.getValue("noChangeShapeType");
        if (attr3 != null) {
            BoolParser.parse(attr3);
        }
        String attr4 = attributes.getValue("noEditPoints");
        if (attr4 != null) {
            BoolParser.parse(attr4);
        }
        String attr5 = attributes.getValue("noGrp");
        if (attr5 != null) {
            BoolParser.parse(attr5);
        }
        String attr6 = attributes.getValue("noMove");
        if (attr6 != null) {
            BoolParser.parse(attr6);
        }
        String attr7 = attributes.getValue("noResize");
        if (attr7 != null) {
            BoolParser.parse(attr7);
        }
        String attr8 = attributes.getValue("noRot");
        if (attr8 != null) {
            BoolParser.parse(attr8);
        }
        String attr9 = attributes.getValue("noSelect");
        if (attr9 != null) {
            BoolParser.parse(attr9);
        }
        // Runs after all ten checks have completed.
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // Token 1036 at index 0 is swallowed; every other report goes to ElementBase.
        if (index == 0 && id.getToken() == 1036) {
            return;
        }
        super.reportAttachError(index, id, handler);
    }
}
