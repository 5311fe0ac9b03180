/*
 * Collects child handlers for six recognized tokens at index 0 into one list, in arrival order and
 * keeping duplicates; any other child report goes to ElementBase. FillStyleSet stores these same
 * six tokens in named fields, and StyleSetIgnore accepts and drops them.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class EffectList extends ElementBase {
    /**
     * Lazily created by addChild; null when no recognized child arrived.
     */
    private java.util.List<ElementBase> children;

    public EffectList(int index, ElementId id) {
        super(index, id);
    }

    private void addChild(ElementBase c) {
        if (children == null) children = new java.util.ArrayList<>();
        children.add(c);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // Every listed token takes the same path: the handler is cast to ElementBase, which throws
        // ClassCastException for another class, and then appended.
        if (index == 0) {
            switch (id.getToken()) {
                case 1259:
                    addChild((ElementBase) handler);
                    return;
                case 1766:
                    addChild((ElementBase) handler);
                    return;
                case 1935:
                    addChild((ElementBase) handler);
                    return;
                case 1937:
                    addChild((ElementBase) handler);
                    return;
                case 2084:
                    addChild((ElementBase) handler);
                    return;
                case 2167:
                    addChild((ElementBase) handler);
                    return;
            }
        }
        super.reportAttachError(index, id, handler);
    }
}
