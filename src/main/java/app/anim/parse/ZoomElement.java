/*
 * Checks zoomContents through BoolParser before starting the base class, and also controls this
 * element's children. createChild builds a ChildElement for ids 577, 1154 and 2268, and
 * reportAttachError drops those ids plus 579 when they attach. Everything else goes to the base
 * class in both methods.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ZoomElement extends ElementBase {
    public ZoomElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        String valZoomContents = attrs.getValue("zoomContents");
        if (valZoomContents != null) {
            BoolParser.parse(valZoomContents);
        }
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                // IGNORED
                case 577:
                case 579:
                case 1154:
                // 579 is dropped here even though createChild leaves its creation to the base
                // class, so whatever handler the base builds for it is not passed on at attach.
                case 2268: {
                    return;
                }
            }
        }
        super.reportAttachError(type, elementId, element);
    }

    @Override
    public final ElementHandler createChild(int level, ElementId elementId) {
        if (level == 24) {
            switch (elementId.getId()) {
                case 577: {
                    return new ChildElement(level, elementId);
                }
                case 1154: {
                    return new ChildElement(level, elementId);
                }
                case 2268: {
                    return new ChildElement(level, elementId);
                }
            }
        }
        // Ids other than the three above, and any level other than 24, get the base class's child.
        return super.createChild(level, elementId);
    }
}
