/*
 * Builds and collects child handlers under content type 28. createChild returns a CellData for id
 * 455 and a NumericValueHandler for id 2419, and leaves any other id to ElementBase.
 * reportAttachError appends handlers for those two ids and five others to the private children
 * list and passes all other reports to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

/**
 * Both creates and collects children. createChild(int, c) builds handlers for two ids, and reportAttachError(int, c, d)
 * stores seven ids in arrival order.
 */
public final class ChildListHandler extends ElementBase {

    /**
     * Stays null until the first accepted child arrives. After that it holds children in arrival
     * order, duplicates included.
     */
    private List<ElementBase> children;

    public ChildListHandler(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    private void addChild(final ElementBase child) {
        if (children == null) {
            children = new ArrayList<ElementBase>();
        }
        children.add(child);
    }

    @Override
    final public void reportAttachError(final int contentType, final ElementId elementId, final ElementHandler handler) {
        // Only content type 28 is matched here. The break after the inner switch sends an unlisted
        // id on to the base handler.
        switch (contentType) {
            case 28: {
                switch (elementId.getId()) {
                    case 455:
                    case 810:
                    case 975:
                    case 1442:
                    case 1528:
                    case 1903:
                    case 2419: {
                        addChild((ElementBase) handler);
                        return;
                    }
                }
                break;
            }
        }
        super.reportAttachError(contentType, elementId, handler);
    }

    /**
     * Ids other than 455 and 2419, and any content type other than 28, get whatever
     * ElementBase.createChild returns.
     */
    @Override
    final public ElementHandler createChild(final int contentType, final ElementId elementId) {
        switch (contentType) {
            case 28: {
                switch (elementId.getId()) {
                    case 455:
                        return new CellData(contentType, elementId);
                    case 2419:
                        return new NumericValueHandler(contentType, elementId);
                }
                break;
            }
        }
        return super.createChild(contentType, elementId);
    }
}
