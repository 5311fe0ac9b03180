/*
 * Keeps every child handler reported under six codes with meta 0 in a public list, in arrival
 * order and typed only as ElementBase; anything else goes to the base class. ContainerRootElement
 * accepts the same six codes but gives each its own typed field, so a repeated code overwrites
 * there, while here every repeat is kept.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ContainerElement extends ElementBase {
    public ContainerElement(int meta, ElementId id) { super(meta, id); }
    /**
     * Null until the first matched child arrives; callers reading it must handle null.
     */
    public java.util.List<ElementBase> children;
    private void addChild(ElementBase child) {
        if (children == null) children = new java.util.ArrayList<>();
        children.add(child);
    }


    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        switch (meta) {
            case 0:
                switch (id.getCode()) {
                    case 1766:
                        addChild((ElementBase)item);
                        return;
                    case 2167:
                        addChild((ElementBase)item);
                        return;
                    case 2084:
                        addChild((ElementBase)item);
                        return;
                    case 1935:
                        addChild((ElementBase)item);
                        return;
                    case 1259:
                        addChild((ElementBase)item);
                        return;
                    case 1937:
                        addChild((ElementBase)item);
                        return;
                }
                break;
        }
        super.reportAttachError(meta, id, item);
    }


}
