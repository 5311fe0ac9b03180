/*
 * Gathers a style matrix's child lists during parsing: a background fill list, a fill list and a
 * line list, each picked out by element code when the child attaches. The "name" attribute is read
 * but nothing is stored from it. Reports with other codes go to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FillHolder extends ElementBase {
    /**
     * Each slot holds the last child reported with its code, so a repeated element replaces the
     * earlier one; a slot stays null when its element never appears.
     */
    public LineList lineStyleList;
    public ChoiceListElement fillStyleList;
    public ChildListHandler2 backgroundFillStyleList;

    public FillHolder(int type, ElementId id) {
        super(type, id);
    }

    @Override
    public final void onStartElement(String ns, String name, String qname, Attributes attrs) throws SAXException {
        attrs.getValue("name");
        super.onStartElement(ns, name, qname, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId id, ElementHandler child) {
        // Children of type 0 with code 986 are accepted and then dropped without a reference. For
        // the other listed codes, a child of the wrong class throws ClassCastException at the
        // cast.
        if (type == 0) {
            switch (id.getCode()) {
                case 494:
                    this.backgroundFillStyleList = (ChildListHandler2) child;
                    return;
                case 986:
                    return;
                case 1071:
                    this.fillStyleList = (ChoiceListElement) child;
                    return;
                case 1408:
                    this.lineStyleList = (LineList) child;
                    return;
            }
        }
        super.reportAttachError(type, id, child);
    }
}
