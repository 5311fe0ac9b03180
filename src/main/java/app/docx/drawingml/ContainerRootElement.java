/*
 * Parses the idx attribute into a TickMarkType at element start and stores each of six known child
 * handlers in its own typed public field. A repeated code overwrites its field, so each field
 * holds the last child of that code. Fields stay null for children that never appear. Codes and
 * metas that are not matched go to the base class.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ContainerRootElement extends ElementBase {
    public ContainerRootElement(int meta, ElementId id) { super(meta, id); }
    public RgbColor outline;
    /**
     * Set from idx through TickMarkType.fromValue before the base class sees the start event; left
     * unchanged when idx is absent.
     */
    public TickMarkType indexValue;
    public EffectContainer transform;
    public SchemeColor geometry;
    public ColorList fillStyle;
    public ColorTransformHsl hslTransform;
    public ColorChoiceHandler effectStyle;

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val = attrs.getValue("idx");
        if (val != null) this.indexValue = TickMarkType.fromValue(val);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        // Each cast fixes the handler type its code must produce. For example, 1937 must yield an
        // RgbColor, which lands in outline, and 2084 a ColorList, which lands in fillStyle. A
        // different type throws ClassCastException.
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 2167:
                        this.effectStyle = (ColorChoiceHandler)item;
                        return;
                    case 1766:
                        this.transform = (EffectContainer)item;
                        return;
                    case 1259:
                        // The ColorTransformHsl stored here keeps its own nested children in its
                        // private list.
                        this.hslTransform = (ColorTransformHsl)item;
                        return;
                    case 1937:
                        RgbColor rgbColor = (RgbColor)item;
                        this.outline = rgbColor;
                        return;
                    case 1935:
                        SchemeColor schemeColor = (SchemeColor)item;
                        this.geometry = schemeColor;
                        return;
                    case 2084:
                        ColorList colorList = (ColorList)item;
                        this.fillStyle = colorList;
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }


}
