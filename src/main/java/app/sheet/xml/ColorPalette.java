package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Sorts namespace 28 children by id: 701 goes to colorList and 639 goes to valueObjects. Both lists
 * are public, keep document order, and stay null until their first match.
 */
public final class ColorPalette extends ElementBase {
    public List<CustomFilter> valueObjects;
    public List<ColorElement> colorList;

    public ColorPalette(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        if (ns == 28) {
            switch (elementId.getId()) {
                case 701: {
                    ColorElement e = (ColorElement) element;
                    if (colorList == null) colorList = new ArrayList<>();
                    colorList.add(e);
                    return;
                }
                case 639: {
                    CustomFilter e = (CustomFilter) element;
                    if (valueObjects == null) valueObjects = new ArrayList<>();
                    valueObjects.add(e);
                    return;
                }
            }
        }
        super.reportAttachError(ns, elementId, element);
    }
}
