/*
 * Holds an indexed entry: the "idx" start attribute is parsed into a long, and four kinds of child
 * element are kept in single slots by code. Codes 1259 and 1766 are accepted and dropped. Other
 * reports go to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IndexedItemHandler extends ElementBase {
    public SchemeColor geometry;
    public ColorChoiceHandler colorChoice;
    public ColorList direction;
    public RgbColor colorSpace;
    /**
     * Stays 0 when "idx" is absent, so a missing index cannot be told apart from an explicit "0".
     */
    public long index;

    public IndexedItemHandler(int type, ElementId id) {
        super(type, id);
    }

    @Override
    public final void onStartElement(String ns, String name, String qname, Attributes attrs) throws SAXException {
        String value = attrs.getValue("idx");
        if (value != null) {
            // Long.parseLong throws NumberFormatException for non-numeric text such as "1a",
            // before the base class sees the element.
            this.index = Long.parseLong(value);
        }
        super.onStartElement(ns, name, qname, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId id, ElementHandler child) {
        // Each stored code replaces any earlier child with the same code; a child of the wrong
        // class throws ClassCastException at the cast.
        if (type == 0) {
            switch (id.getCode()) {
                case 1259:
                case 1766:
                    return;
                case 1935:
                    this.geometry = (SchemeColor) child;
                    return;
                case 1937:
                    this.colorSpace = (RgbColor) child;
                    return;
                case 2084:
                    this.direction = (ColorList) child;
                    return;
                case 2167:
                    this.colorChoice = (ColorChoiceHandler) child;
                    return;
            }
        }
        super.reportAttachError(type, id, child);
    }
}
