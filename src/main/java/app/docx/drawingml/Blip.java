/*
 * Reads an image reference element. Start handling captures the embed and link ids from the
 * officeDocument relationships namespace. For three child tokens at index 0, createChild builds
 * specific handler classes. When each finished child is reported back, reportAttachError appends
 * the recognized ones to children in arrival order. Token 1036 is accepted but not stored. Fields
 * stay null until the matching attribute or first child appears.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Blip extends ElementBase {
    /**
     * Created lazily by addChild, so it is null when no recognized child arrived; callers must
     * check for null before iterating.
     */
    public java.util.List<ElementBase> children;
    /**
     * Hold the embed and link attribute values from the relationships namespace; each stays null
     * when its attribute is absent.
     */
    public String embedId;
    public String linkId;

    public Blip(int index, ElementId id) {
        super(index, id);
    }

    /**
     * Allocates the list on first use only, so an element without recognized children never
     * creates one.
     */
    private void addChild(ElementBase c) {
        if (children == null) children = new java.util.ArrayList<>();
        children.add(c);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        String cstate = attributes.getValue("cstate");
        // cstate is passed to OutputMode.fromXmlName, but nothing from it is stored.
        if (cstate != null) OutputMode.fromXmlName(cstate);
        // Namespaced lookup through SAX Attributes.getValue(uri, localName): only an embed
        // attribute bound to this relationships URI matches, not an unqualified embed.
        String embed = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "embed");
        if (embed != null) embedId = embed;
        String link = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "link");
        if (link != null) linkId = link;
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // Only index 0 is handled here. Each listed token except 1036 casts the handler to
        // ElementBase and appends it, so duplicates are kept in order, and a handler that is not
        // an ElementBase throws ClassCastException.
        if (index == 0) {
            switch (id.getToken()) {
                case 387:
                    addChild((ElementBase) handler);
                    return;
                case 388:
                    addChild((ElementBase) handler);
                    return;
                case 389:
                    addChild((ElementBase) handler);
                    return;
                case 390:
                    addChild((ElementBase) handler);
                    return;
                case 391:
                    addChild((ElementBase) handler);
                    return;
                case 392:
                    addChild((ElementBase) handler);
                    return;
                case 395:
                    addChild((ElementBase) handler);
                    return;
                case 497:
                    addChild((ElementBase) handler);
                    return;
                case 521:
                    addChild((ElementBase) handler);
                    return;
                case 675:
                    addChild((ElementBase) handler);
                    return;
                case 681:
                    addChild((ElementBase) handler);
                    return;
                case 970:
                    addChild((ElementBase) handler);
                    return;
                // Token 1036 is accepted and discarded, so it never appears in children.
                case 1036:
                    return;
                case 1068:
                    addChild((ElementBase) handler);
                    return;
                case 1180:
                    addChild((ElementBase) handler);
                    return;
                case 1258:
                    addChild((ElementBase) handler);
                    return;
                case 1424:
                    addChild((ElementBase) handler);
                    return;
                case 2257:
                    addChild((ElementBase) handler);
                    return;
            }
        }
        // Tokens that are not listed, and any index other than 0, go to ElementBase.
        super.reportAttachError(index, id, handler);
    }

    @Override
    public final ElementHandler createChild(int index, ElementId id) {
        // Tokens 391, 1424 and 2257 get these handler classes, and reportAttachError later appends
        // those same three to children. Every other token or index uses the base factory.
        if (index == 0) {
            switch (id.getToken()) {
                case 391:
                    return new SkippedLeafElement(index, id);
                case 1424:
                    return new LuminanceEffect(index, id);
                case 2257:
                    return new HslHue(index, id);
            }
        }
        return super.createChild(index, id);
    }
}
