/*
 * Reads many layout attributes from its start tag, including anchor, insets, column count and
 * spacing, rotation, vertical mode and overflow. Slot-0 children with codes 1562, 1770 and 2062
 * are kept in autoFit, transform and scene3D. onStartElement copies the attributes into fields
 * first and then calls the base class. reportAttachError stores the three known children, accepts
 * five other codes without keeping them, and sends every other code or slot to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class BodyProperties extends ElementBase {

    /**
     * autoFit, transform and scene3D are assigned only in reportAttachError; every other field
     * comes from an attribute in start. Each field stays null when its source never appears.
     */
    public NormalAutofit autoFit;
    public TextOverflow verticalOverflow;
    public TextVerticalAlign anchor;
    public CapType wrapText;
    public Boolean firstLastParaSpacing;
    public VerticalText vertical;
    public Integer columnSpacing;
    public Integer columnCount;
    public Integer rotation;
    public Boolean fromWordArt;
    public String bottomInset;
    public String topInset;
    public String leftInset;
    public String rightInset;
    public BulletColorHandler transform;
    public PresetAttribute scene3D;

    public BodyProperties(int id, ElementId attachKind) {
        super(id, attachKind);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        start(attributes);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId attach, ElementHandler handler) {
        // Only slot 0 is matched, so a child reported in any other slot falls through to the base
        // class even when its code is listed here. A repeated code overwrites the earlier handler.
        if (i == 0) {
            switch (attach.getCode()) {

            // Recognized children that are not stored
            case 1036:
            case 1084:
            case 1539:
            case 1929:
            case 2061:
                return;

            case 1562:
                // The cast requires the handler attached under code 1562 to be a NormalAutofit; a
                // handler of any other type throws ClassCastException here.
                this.autoFit = (NormalAutofit) handler;
                return;

            case 1770:
                this.transform = (BulletColorHandler) handler;
                return;

            case 2062:
                this.scene3D = (PresetAttribute) handler;
                return;
            }
        }
        super.reportAttachError(i, attach, handler);
    }

    /**
     * Attributes.getValue returns null for an absent attribute, and each field is assigned only
     * when a value is present. A missing attribute therefore leaves its field as it was rather
     * than resetting it.
     */
    private void start(Attributes attributes) {
        String attval;

        attval = attributes.getValue("anchor");
        if (attval != null) {
            this.anchor = TextVerticalAlign.fromXmlName(attval);
        }

        attval = attributes.getValue("anchorCtr");
        if (attval != null) {
            this.anchorCenter = BoolParser.parse(attval);
        }

        // The four inset attributes bIns, lIns, rIns and tIns are stored as raw strings without
        // numeric parsing. By contrast, numCol, rot and spcCol go through parseIntegerObject.
        attval = attributes.getValue("bIns");
        if (attval != null) {
            this.bottomInset = attval;
        }

        attval = attributes.getValue("compatLnSpc");
        if (attval != null) {
            BoolParser.parse(attval);
        }

        attval = attributes.getValue("forceAA");
        if (attval != null) {
            BoolParser.parse(attval);
        }

        attval = attributes.getValue("fromWordArt");
        if (attval != null) {
            this.fromWordArt = BoolParser.parse(attval);
        }

        attval = attributes.getValue("horzOverflow");
        if (attval != null) {
            OverflowMode.fromXmlName(attval);
        }

        attval = attributes.getValue("lIns");
        if (attval != null) {
            this.leftInset = attval;
        }

        attval = attributes.getValue("numCol");
        if (attval != null) {
            this.columnCount = parseIntegerObject(attval);
        }

        attval = attributes.getValue("rIns");
        if (attval != null) {
            this.rightInset = attval;
        }

        attval = attributes.getValue("rot");
        if (attval != null) {
            this.rotation = parseIntegerObject(attval);
        }

        attval = attributes.getValue("rtlCol");
        if (attval != null) {
            BoolParser.parse(attval);
        }

        attval = attributes.getValue("spcCol");
        if (attval != null) {
            this.columnSpacing = parseIntegerObject(attval);
        }

        attval = attributes.getValue("spcFirstLastPara");
        if (attval != null) {
            this.firstLastParaSpacing = BoolParser.parse(attval);
        }

        attval = attributes.getValue("tIns");
        if (attval != null) {
            this.topInset = attval;
        }

        attval = attributes.getValue("upright");
        if (attval != null) {
            BoolParser.parse(attval);
        }

        attval = attributes.getValue("vert");
        if (attval != null) {
            this.vertical = VerticalText.fromXmlName(attval);
        }

        attval = attributes.getValue("vertOverflow");
        if (attval != null) {
            this.verticalOverflow = TextOverflow.fromXmlName(attval);
        }

        attval = attributes.getValue("wrap");
        if (attval != null) {
            this.wrapText = CapType.fromXmlName(attval);
        }

    }

    /**
     * Set from the anchorCtr attribute in start through BoolParser.parse, and null when anchorCtr
     * is absent, like the other attribute fields.
     */
    public Boolean anchorCenter;
}
