package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/** A manual layout: position and size as fractions of the chart, and how x, y and w are read
 *  ("edge" or "factor"). */
public final class ChildElement extends ElementBase {
    public DoubleValueParser h;
    public DoubleValueParser w;
    public StringValueParser wMode;
    public DoubleValueParser x;
    public StringValueParser xMode;
    public DoubleValueParser y;
    public StringValueParser yMode;

    public ChildElement(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId id) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1211:
                case 2374:
                case 2419:
                case 2427:
                    return new DoubleValueParser(namespace, id);
                case 1213:
                case 1352:
                case 2377:
                case 2420:
                case 2428:
                    return new StringValueParser(namespace, id);
            }
        }
        return super.createChild(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1211:
                    h = (DoubleValueParser) child;
                    return;
                case 2374:
                    w = (DoubleValueParser) child;
                    return;
                case 2377:
                    wMode = (StringValueParser) child;
                    return;
                case 2419:
                    x = (DoubleValueParser) child;
                    return;
                case 2420:
                    xMode = (StringValueParser) child;
                    return;
                case 2427:
                    y = (DoubleValueParser) child;
                    return;
                case 2428:
                    yMode = (StringValueParser) child;
                    return;
                case 1036:
                case 1213:
                case 1352:
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}
