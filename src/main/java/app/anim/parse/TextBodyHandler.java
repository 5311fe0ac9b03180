/*
 * Checks the optional preserve attribute, then collects three typed children attached in namespace
 * 24: 589 as ShapeProps, 678 as ColorScheme and 2301 as FillPropsHandler. Ids 1036, 1235, 2024,
 * 2256 and 2282 are accepted and dropped, and createChild builds 1036 as a ModHandler. Everything
 * else falls to ElementBase.
 */
package app.anim.parse;

import app.docx.drawingml.ColorScheme;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class TextBodyHandler extends ElementBase {
    /**
     * Each of these three fields stays null until its child attaches, and is overwritten if the
     * same id attaches again.
     */
    public ColorScheme colorMap;
    public FillPropsHandler textStyles;
    public ShapeProps shapeProps;

    public TextBodyHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String value = attributes.getValue("preserve");
        if (value != null) {
            BoolParser.parseBoolean(value);
        }
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 589:
                    // The cast throws ClassCastException when a handler of another type attaches
                    // under this id; the same holds for 678 and 2301.
                    this.shapeProps = (ShapeProps) elementHandler;
                    return;
                case 678:
                    this.colorMap = (ColorScheme) elementHandler;
                    return;
                case 1036:
                case 1235:
                case 2024:
                case 2256:
                case 2282:
                    return;
                case 2301:
                    this.textStyles = (FillPropsHandler) elementHandler;
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId elementId) {
        if (ns == 24 && elementId.getId() == 1036) {
            return new ModHandler(ns, elementId);
        }
        return super.createChild(ns, elementId);
    }
}
