/*
 * Handles one markup element by checking several attribute values through their mode parsers, then
 * starting the base class. While children attach, it drops two child ids and keeps a third as
 * targetElement. All attribute checks run before super.onStartElement, so a value a parser rejects
 * stops start handling there.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Border extends ElementBase {
    /**
     * Set only when a child with id 2244 attaches under type 24, and stays null otherwise. A
     * second such child replaces the first. A handler of another type fails the cast with
     * ClassCastException.
     */
    public TimeCondElement targetElement;

    public Border(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        String valAccum = attrs.getValue("accumulate");
        if (valAccum != null) {
            AccumulateMode.fromValue(valAccum);
        }
        String valAdditive = attrs.getValue("additive");
        if (valAdditive != null) {
            AdditiveMode.fromValue(valAdditive);
        }
        attrs.getValue("by");
        attrs.getValue("from");
        String valOverride = attrs.getValue("override");
        if (valOverride != null) {
            OverrideMode.fromValue(valOverride);
        }
        attrs.getValue("rctx");
        attrs.getValue("to");
        String valXfrmType = attrs.getValue("xfrmType");
        if (valXfrmType != null) {
            TransformType.fromValue(valXfrmType);
        }
        // Runs last, so an exception from any attribute check above skips base start handling.
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                // IGNORED
                case 430:
                // IGNORED
                case 592: {
                    return;
                }
                case 2244: {
                    targetElement = (TimeCondElement) element;
                    return;
                }
            }
        }
        super.reportAttachError(type, elementId, element);
    }
}
