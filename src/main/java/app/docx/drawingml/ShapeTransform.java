/*
 * Passes its element's flip attribute to FlipDirection.fromXmlName and its rotWithShape attribute
 * to BoolParser.parse on start, keeping neither result. It sorts attached children by id into
 * three fields: 1206 fills positionList, 1383 fills linearGradient and 1671 fills pathFill, while
 * 2255 is accepted without being kept.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ShapeTransform extends ElementBase {
    public PathFillSpec pathFill;
    public PositionListHandler positionList;
    public LinearGradientFill linearGradient;

    public ShapeTransform(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void onStartElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        String value = attributes.getValue("flip");
        if (value != null) {
            // flip is read before rotWithShape; if either call throws, the base start handler does
            // not run.
            FlipDirection.fromXmlName(value);
        }
        String value2 = attributes.getValue("rotWithShape");
        if (value2 != null) {
            BoolParser.parse(value2);
        }
        super.onStartElement(str, str2, str3, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (i == 0) {
            switch (elementId.getId()) {
                case 1206:
                    this.positionList = (PositionListHandler) elementHandler;
                    return;
                case 1383:
                    this.linearGradient = (LinearGradientFill) elementHandler;
                    return;
                case 1671:
                    // The handler attached under 1671 must be a PathFillSpec or this cast throws
                    // ClassCastException. Each field keeps only the last child of its id.
                    this.pathFill = (PathFillSpec) elementHandler;
                    return;
                case 2255:
                    return;
                default:
                    break;
            }
        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}
