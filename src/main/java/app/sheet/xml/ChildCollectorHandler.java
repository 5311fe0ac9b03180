package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Handler for the properties of a rich text run: every child is kept in elements, in document
 * order. The children are the font properties, built by local name as a font builds them.
 */
public final class ChildCollectorHandler extends ElementBase
{
    /**
     * Stays null until the first child attaches.
     */
    public List<ElementBase> elements;

    public ChildCollectorHandler(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId id)
    {
        ElementHandler child = (ns == 0x1C) ? createFontProperty(ns, id) : null;
        return child != null ? child : super.createChild(ns, id);
    }

    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler child)
    {
        if (ns == 0x1C && child instanceof ElementBase)
        {
            if (elements == null)
                elements = new ArrayList<>();
            elements.add((ElementBase) child);
            return;
        }
        super.reportAttachError(ns, id, child);
    }

    /**
     * Builds the handler of a font property (of a font or of a run's properties); null for other
     * names.
     */
    static ElementHandler createFontProperty(int ns, ElementId id)
    {
        String name = id.toString();
        if (name.equals("b") || name.equals("i") || name.equals("strike") || name.equals("condense")
                || name.equals("extend") || name.equals("outline") || name.equals("shadow"))
            return new ValueFlag(ns, id);
        if (name.equals("sz"))
            return new DoubleValueNode(ns, id);
        if (name.equals("name") || name.equals("rFont"))
            return new TextValueNode(ns, id);
        if (name.equals("color"))
            return new ColorElement(ns, id);
        if (name.equals("u"))
            return new ValueElement2(ns, id);
        if (name.equals("vertAlign"))
            return new EnumValueElement(ns, id);
        return null;
    }
}
