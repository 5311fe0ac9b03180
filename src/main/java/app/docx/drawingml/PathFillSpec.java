/*
 * Maps its element's path attribute through MarkerShape.fromValue into markerShape, and keeps one
 * SourceRect child attached under id 1072.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PathFillSpec extends ElementBase {
    public MarkerShape markerShape;
    public SourceRect sourceRect;

    public PathFillSpec(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void onStartElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        String value = attributes.getValue("path");
        if (value != null) {
            // Stays null when path is absent; the result for unrecognised text is whatever
            // MarkerShape.fromValue returns.
            this.markerShape = MarkerShape.fromValue(value);
        }
        super.onStartElement(str, str2, str3, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (i == 0) {
            switch (elementId.getId()) {
                case 1072:
                    // A later child with the same id replaces the earlier one, so only the last is
                    // kept; the cast throws ClassCastException if the handler is not a SourceRect.
                    this.sourceRect = (SourceRect) elementHandler;
                    return;
                default:
                    break;
            }
        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}
