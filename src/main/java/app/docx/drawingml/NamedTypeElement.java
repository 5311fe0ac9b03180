/*
 * Handles an element with name and type attributes and thirty child codes. At start, the type
 * attribute's text is passed to SmartArtLayout.fromValue before the base class gets the event. For
 * three codes under meta 0, createChild builds the handlers itself: SkippedLeafElement for 391,
 * LuminanceEffect for 1424 and HslHue for 2257. Every other code is left to the base class's
 * createChild. When children are reported, any of the thirty codes appends the handler to a
 * private list as ElementBase, and anything else goes to the base class's reportAttachError.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class NamedTypeElement extends ElementBase {
    public NamedTypeElement(int meta, ElementId id) { super(meta, id); }
    /**
     * Created lazily and kept in arrival order. Codes 391, 1424 and 2257 are listed both in
     * createChild and in reportAttachError, so whatever handler is reported for them lands here as
     * well.
     */
    private java.util.List<ElementBase> children;
    private void addChild(ElementBase child) {
        if (children == null) children = new java.util.ArrayList<>();
        children.add(child);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val = attrs.getValue("name");
        val = attrs.getValue("type");
        // The result of fromValue is not stored. The call comes before super.onStartElement, so if
        // it throws, the base class never receives the start event.
        if (val != null) SmartArtLayout.fromValue(val);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        // All thirty codes share the same append action, and every handler under them must extend
        // ElementBase for the cast to hold. The eight codes SingleChildElement accepts are all
        // among these; SingleChildElement stores only 1637.
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 1258:
                        addChild((ElementBase)item);
                        return;
                    case 1637:
                        addChild((ElementBase)item);
                        return;
                    case 1769:
                        addChild((ElementBase)item);
                        return;
                    case 675:
                        addChild((ElementBase)item);
                        return;
                    case 394:
                        addChild((ElementBase)item);
                        return;
                    case 738:
                        addChild((ElementBase)item);
                        return;
                    case 497:
                        addChild((ElementBase)item);
                        return;
                    case 970:
                        addChild((ElementBase)item);
                        return;
                    case 2257:
                        addChild((ElementBase)item);
                        return;
                    case 1292:
                        addChild((ElementBase)item);
                        return;
                    case 2051:
                        addChild((ElementBase)item);
                        return;
                    case 1068:
                        addChild((ElementBase)item);
                        return;
                    case 1180:
                        addChild((ElementBase)item);
                        return;
                    case 1830:
                        addChild((ElementBase)item);
                        return;
                    case 979:
                        addChild((ElementBase)item);
                        return;
                    case 1424:
                        addChild((ElementBase)item);
                        return;
                    case 521:
                        addChild((ElementBase)item);
                        return;
                    case 1171:
                        addChild((ElementBase)item);
                        return;
                    case 1835:
                        addChild((ElementBase)item);
                        return;
                    case 511:
                        addChild((ElementBase)item);
                        return;
                    case 387:
                        addChild((ElementBase)item);
                        return;
                    case 390:
                        addChild((ElementBase)item);
                        return;
                    case 2423:
                        addChild((ElementBase)item);
                        return;
                    case 1066:
                        addChild((ElementBase)item);
                        return;
                    case 391:
                        addChild((ElementBase)item);
                        return;
                    case 389:
                        addChild((ElementBase)item);
                        return;
                    case 681:
                        addChild((ElementBase)item);
                        return;
                    case 392:
                        addChild((ElementBase)item);
                        return;
                    case 388:
                        addChild((ElementBase)item);
                        return;
                    case 395:
                        addChild((ElementBase)item);
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }

    @Override
    public final ElementHandler createChild(int meta, ElementId id) {
        // Only meta 0 paired with one of three codes gets a handler built here. The new handler is
        // returned to the caller, and every other pair, including any meta other than 0, defers to
        // the base class.
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 391:
                        // These three codes are also child codes of ColorTransformHsl; under this
                        // element they are built as the classes named here, not by the base
                        // class's factory.
                        return new SkippedLeafElement(meta, id);
                    case 1424:
                        return new LuminanceEffect(meta, id);
                    case 2257:
                        return new HslHue(meta, id);
                }
                break;
        }
        return super.createChild(meta, id);
    }

}
