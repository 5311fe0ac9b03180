/*
 * Gathers every child handler reported under six codes with meta 0 into the public children list,
 * cast to ElementBase and kept in arrival order. BlendElement and NoOpElement drop these same six
 * codes, but this class keeps them. Other codes and metas go to the base class's
 * reportAttachError.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ChoiceListElement extends ElementBase {
    public ChoiceListElement(int meta, ElementId id) { super(meta, id); }
    /**
     * Public and null until addChild first runs, so readers must treat null as no children.
     */
    public java.util.List<ElementBase> children;
    /**
     * Creates the list lazily, so an element with no matched children allocates nothing.
     */
    private void addChild(ElementBase child) {
        if (children == null) children = new java.util.ArrayList<>();
        children.add(child);
    }


    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 1172:
                        addChild((ElementBase)item);
                        return;
                    case 1547:
                        addChild((ElementBase)item);
                        return;
                    case 514:
                        addChild((ElementBase)item);
                        return;
                    case 2053:
                        addChild((ElementBase)item);
                        return;
                    case 1673:
                        addChild((ElementBase)item);
                        return;
                    case 1201:
                        addChild((ElementBase)item);
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }


}
