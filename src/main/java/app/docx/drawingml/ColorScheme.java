/*
 * Reads twelve color slot attributes, accent1 through accent6, bg1, bg2, tx1, tx2, hlink and
 * folHlink, into ColorSchemeSlot values via ColorSchemeSlot.fromXmlName. It also accepts child
 * token 1036 without storing it. Each attribute is looked up by its unqualified name. A missing
 * attribute leaves its field null, so consumers must treat null as not mapped rather than as a
 * default.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ColorScheme extends ElementBase {
    /**
     * Each field holds the parsed slot for the attribute of the same name and is assigned only in
     * onStartElement, so it reflects the start tag alone.
     */
    public ColorSchemeSlot accent1;
    public ColorSchemeSlot accent2;
    public ColorSchemeSlot accent3;
    public ColorSchemeSlot accent4;
    public ColorSchemeSlot accent5;
    public ColorSchemeSlot accent6;
    public ColorSchemeSlot bg1;
    public ColorSchemeSlot bg2;
    public ColorSchemeSlot folHlink;
    public ColorSchemeSlot hlink;
    public ColorSchemeSlot tx1;
    public ColorSchemeSlot tx2;

    public ColorScheme(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        // The twelve lookups are independent and each writes only its own field, so their order
        // changes no result unless fromXmlName throws. In that case the later fields and
        // super.onStartElement are skipped.
        String attr0 = attributes.getValue("accent1");
        if (attr0 != null) {
            accent1 = ColorSchemeSlot.fromXmlName(attr0);
        }
        String attr1 = attributes.getValue("accent2");
        if (attr1 != null) {
            accent2 = ColorSchemeSlot.fromXmlName(attr1);
        }
        String attr2 = attributes.getValue("accent3");
        if (attr2 != null) {
            accent3 = ColorSchemeSlot.fromXmlName(attr2);
        }
        String attr3 = attributes.getValue("accent4");
        if (attr3 != null) {
            accent4 = ColorSchemeSlot.fromXmlName(attr3);
        }
        String attr4 = attributes.getValue("accent5");
        if (attr4 != null) {
            accent5 = ColorSchemeSlot.fromXmlName(attr4);
        }
        String attr5 = attributes.getValue("accent6");
        if (attr5 != null) {
            accent6 = ColorSchemeSlot.fromXmlName(attr5);
        }
        String attr6 = attributes.getValue("bg1");
        if (attr6 != null) {
            bg1 = ColorSchemeSlot.fromXmlName(attr6);
        }
        String attr7 = attributes.getValue("bg2");
        if (attr7 != null) {
            bg2 = ColorSchemeSlot.fromXmlName(attr7);
        }
        String attr8 = attributes.getValue("folHlink");
        if (attr8 != null) {
            folHlink = ColorSchemeSlot.fromXmlName(attr8);
        }
        String attr9 = attributes.getValue("hlink");
        if (attr9 != null) {
            hlink = ColorSchemeSlot.fromXmlName(attr9);
        }
        String attr10 = attributes.getValue("tx1");
        if (attr10 != null) {
            tx1 = ColorSchemeSlot.fromXmlName(attr10);
        }
        String attr11 = attributes.getValue("tx2");
        if (attr11 != null) {
            tx2 = ColorSchemeSlot.fromXmlName(attr11);
        }
        // Called last, so every slot field is already set when base start handling runs.
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // Token 1036 at index 0 is accepted and dropped; everything else goes to ElementBase.
        if (index == 0 && id.getToken() == 1036) {
            return;
        }
        super.reportAttachError(index, id, handler);
    }
}
