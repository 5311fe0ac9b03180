/*
 * Holds one point's start-tag attributes and up to three typed children. onStartElement copies
 * modelId and a parsed type, then delegates. reportAttachError stores level-4 children by id into
 * shapeProps, propertySet or format, drops id 1036, and passes everything else to the ElementBase
 * version. The single-type import makes shapeProps the app.docx.drawingml ShapeProperties, not the
 * class of that name in this package.
 */
package app.conversion.model;

import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class DiagramPoint extends ElementBase {
    public CustomLayoutProps propertySet;
    public ShapeProperties shapeProps;
    public TextListStyle format;
    public String modelId;
    public PointType2 type;

    public DiagramPoint(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String qName, Attributes atts)
            throws SAXException {
        String s;

        // cxnId is looked up but never stored, so its presence or value has no effect on this
        // object.
        s = atts.getValue("cxnId");
        if (s != null) {
            // ignored: cxnId

        }

        s = atts.getValue("modelId");
        if (s != null) {
            this.modelId = s;
        }

        s = atts.getValue("type");
        if (s != null) {
            // PointType2.parse receives the raw text. If type is absent, the field stays null.
            this.type = PointType2.parse(s);
        }
        super.onStartElement(uri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            case 4:
                switch (aElementId.getId()) {
                    case 2065:
                        // Each matching child overwrites the field, so if the same id is reported
                        // twice, only the last handler is kept.
                        this.shapeProps = (ShapeProperties) aChild;
                        return;
                    case 1738:
                        this.propertySet = (CustomLayoutProps) aChild;
                        return;
                    case 2170:
                        this.format = (TextListStyle) aChild;
                        return;
                    // Id 1036 returns before the super call, so it is accepted and discarded
                    // rather than passed on.
                    case 1036:
                        // ignored
                        return;
                }
                break;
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
