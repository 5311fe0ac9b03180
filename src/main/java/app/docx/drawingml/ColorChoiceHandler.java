/*
 * Collects a color choice while the markup is parsed. When the element starts, a "lastClr"
 * attribute becomes a ColorRef. As child elements attach, those whose code is in the listed set
 * are kept in arrival order, and every other report goes to the base class. The children list is
 * created only when the first accepted child arrives, so callers must handle a null list.
 */
package app.docx.drawingml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ColorRef;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ColorChoiceHandler extends ElementBase {
    /**
     * Stays null until an accepted child attaches; after that it holds the children in the order
     * they were reported.
     */
    public List<ElementBase> children;
    /**
     * Null unless the start tag carried "lastClr"; a later start with that attribute replaces it.
     */
    public ColorRef color;

    public ColorChoiceHandler(int type, ElementId id) {
        super(type, id);
    }

    /**
     * Creates the list lazily, so an element with no accepted children keeps children null and
     * needs no allocation.
     */
    private void addChild(ElementBase child) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.add(child);
    }

    @Override
    public final void onStartElement(String ns, String name, String qname, Attributes attrs) throws SAXException {
        // Read before the base start handling runs, so the color is already set when child
        // elements are processed.
        String value = attrs.getValue("lastClr");
        if (value != null) {
            this.color = new ColorRef(value);
        }
        attrs.getValue("val");
        super.onStartElement(ns, name, qname, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId id, ElementHandler child) {
        // Only reports of type 0 can be kept; for those, any of the listed codes is cast to
        // ElementBase and appended, so a child of another class throws ClassCastException.
        if (type == 0) {
            switch (id.getCode()) {
                case 386:
                case 391:
                case 393:
                case 518:
                case 519:
                case 520:
                case 721:
                case 1163:
                case 1179:
                case 1181:
                case 1182:
                case 1183:
                case 1261:
                case 1262:
                case 1263:
                case 1304:
                case 1305:
                case 1424:
                case 1425:
                case 1426:
                case 1825:
                case 1826:
                case 1827:
                case 1913:
                case 1914:
                case 1915:
                case 1963:
                case 2257:
                    addChild((ElementBase) child);
                    return;
            }
        }
        // Unmatched codes and non-zero types fall through to the base class's handling.
        super.reportAttachError(type, id, child);
    }
}
