/*
 * Handles an element that carries hue, lum and sat attributes and a wide set of children. At start
 * the three attributes are looked up and hue is checked by integer parsing before the base class
 * takes the event. Afterwards each child handler reported under one of twenty-eight codes with
 * meta 0 is appended to a private list as ElementBase. Any other code or meta is passed to the
 * base class. ContainerRootElement stores instances of this class in its hslTransform field, under
 * code 1259.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ColorTransformHsl extends ElementBase {
    public ColorTransformHsl(int meta, ElementId id) { super(meta, id); }
    /**
     * Private and created lazily, so it stays null when no listed child arrives; children keep the
     * order the parser reports them, with repeats kept.
     */
    private java.util.List<ElementBase> children;
    private void addChild(ElementBase child) {
        if (children == null) children = new java.util.ArrayList<>();
        children.add(child);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        // Parsing runs before super.onStartElement, so a hue such as "12x" throws
        // NumberFormatException and the base class never sees this start event; an absent hue
        // gives null and skips parsing.
        String val = attrs.getValue("hue");
        // The parsed value is not kept; parsing only rejects malformed numbers
        if (val != null) Integer.parseInt(val);
        val = attrs.getValue("lum");
        val = attrs.getValue("sat");
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        // Only meta 0 is matched. All twenty-eight codes share one action, so adding a code means
        // adding a case that calls addChild; a code left out falls through to the base class
        // instead. Each handler under these codes must extend ElementBase, or the cast throws
        // ClassCastException.
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 386:
                        addChild((ElementBase)item);
                        return;
                    case 393:
                        addChild((ElementBase)item);
                        return;
                    case 1179:
                        addChild((ElementBase)item);
                        return;
                    case 1181:
                        addChild((ElementBase)item);
                        return;
                    case 1183:
                        addChild((ElementBase)item);
                        return;
                    case 1263:
                        addChild((ElementBase)item);
                        return;
                    case 1262:
                        addChild((ElementBase)item);
                        return;
                    case 1304:
                        addChild((ElementBase)item);
                        return;
                    case 1261:
                        addChild((ElementBase)item);
                        return;
                    // Codes 391, 1424 and 2257 are also child codes of NamedTypeElement, which
                    // builds its own handlers for them; this class has no createChild override, so
                    // its handlers for them come from the base class.
                    case 391:
                        addChild((ElementBase)item);
                        return;
                    case 1182:
                        addChild((ElementBase)item);
                        return;
                    case 1825:
                        addChild((ElementBase)item);
                        return;
                    case 518:
                        addChild((ElementBase)item);
                        return;
                    case 520:
                        addChild((ElementBase)item);
                        return;
                    case 1913:
                        addChild((ElementBase)item);
                        return;
                    case 1827:
                        addChild((ElementBase)item);
                        return;
                    case 1914:
                        addChild((ElementBase)item);
                        return;
                    case 721:
                        addChild((ElementBase)item);
                        return;
                    case 1163:
                        addChild((ElementBase)item);
                        return;
                    case 1425:
                        addChild((ElementBase)item);
                        return;
                    case 1426:
                        addChild((ElementBase)item);
                        return;
                    case 519:
                        addChild((ElementBase)item);
                        return;
                    case 1826:
                        addChild((ElementBase)item);
                        return;
                    case 1305:
                        addChild((ElementBase)item);
                        return;
                    case 1424:
                        addChild((ElementBase)item);
                        return;
                    case 1963:
                        addChild((ElementBase)item);
                        return;
                    case 2257:
                        addChild((ElementBase)item);
                        return;
                    case 1915:
                        addChild((ElementBase)item);
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }


}
