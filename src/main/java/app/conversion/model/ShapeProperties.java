/*
 * Reads shape attributes into boxed fields that stay null when absent: hideGeom as a Boolean, rot
 * as a Double, type as raw text and zOrderOff as an Integer. blipPhldr and lkTxEntry are parsed
 * and the results thrown away. A level-4 id-369 child is stored as adjustList, id 1036 is dropped,
 * and any other child goes to the ElementBase version. This is the same-package class, not the
 * drawingml ShapeProperties that DiagramPoint imports.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeProperties extends ElementBase {
    public LayoutChildren adjustList;
    /**
     * The boxed types let null mean "attribute not given", distinct from an explicit false or 0.
     */
    public Boolean hideGeometry;
    public Double rotation;
    public String shapeType;
    public Integer zOrderOffset;

    public ShapeProperties(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String qName, Attributes atts)
            throws SAXException {
        String s;

        // The relationship-namespaced blip attribute is not stored. The adjustList field is filled only
        // from child id 369.
        s = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "blip");
        if (s != null) {
            // ignored: r:blip

        }

        // Both blipPhldr and lkTxEntry go through BoolParser only for its side effect, since
        // neither result is assigned.
        s = atts.getValue("blipPhldr");
        if (s != null) {
            // parsed but not kept
            BoolParser.parseBoolean(s);
        }

        s = atts.getValue("hideGeom");
        if (s != null) {
            this.hideGeometry = BoolParser.parseBoolean(s);
        }

        s = atts.getValue("lkTxEntry");
        if (s != null) {
            // parsed but not kept
            BoolParser.parseBoolean(s);
        }

        s = atts.getValue("rot");
        if (s != null) {
            this.rotation = parseDoubleObject(s);
        }

        s = atts.getValue("type");
        if (s != null) {
            // Kept as the raw attribute text, with no parsing or checking.
            this.shapeType = s;
        }

        s = atts.getValue("zOrderOff");
        if (s != null) {
            this.zOrderOffset = parseIntegerObject(s);
        }
        super.onStartElement(uri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            case 4:
                switch (aElementId.getId()) {
                    case 369:
                        // A later id-369 child replaces an earlier one, and the field stays null
                        // if none is reported.
                        this.adjustList = (LayoutChildren) aChild;
                        return;
                    case 1036:
                        // ignored
                        return;
                }
                break;
            default:
                break;
        }
        super.reportAttachError(aLevel, aElementId, aChild);
    }
}
