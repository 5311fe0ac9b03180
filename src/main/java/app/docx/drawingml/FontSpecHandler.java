/*
 * Records a font's script and typeface from the start tag's attributes. It adds no child handling
 * of its own and passes every attach report to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FontSpecHandler extends ElementBase {
    public String script;
    public String typeface;

    public FontSpecHandler(int type, ElementId id) {
        super(type, id);
    }

    @Override
    public final void onStartElement(String ns, String name, String qname, Attributes attrs) throws SAXException {
        // Each field is set only when its attribute is present, so a missing attribute leaves the
        // field as it was, which is null on a fresh handler.
        String value = attrs.getValue("script");
        if (value != null) {
            this.script = value;
        }
        value = attrs.getValue("typeface");
        if (value != null) {
            this.typeface = value;
        }
        super.onStartElement(ns, name, qname, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId id, ElementHandler child) {
        // Every child report goes straight to the base class, so this handler keeps no children.
        super.reportAttachError(type, id, child);
    }
}
