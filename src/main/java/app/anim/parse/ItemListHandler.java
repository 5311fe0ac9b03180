/*
 * Collects SkipItemHandler children as they are attached: a report for uid 24 with child code 999
 * is cast and appended to a list, and every other report falls through to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class ItemListHandler extends ElementBase {

    /**
     * List of child items.
     */
    private List<SkipItemHandler> items;

    public ItemListHandler(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void reportAttachError(int uid, ElementId childId, ElementHandler childResult) {
        if (uid == 24) {
            switch (childId.getCode()) {
                case 999:
                    // The cast expects the handler made for code 999 to be a SkipItemHandler; any
                    // other type throws ClassCastException.
                    final SkipItemHandler childHandler = (SkipItemHandler) childResult;
                    // Created lazily, so the list stays null when no such child arrives; three
                    // code-999 children give a list of three in attach order.
                    if (items == null)
                        items = new ArrayList<SkipItemHandler>();
                    items.add(childHandler);
                    return;
            }
        }
        super.reportAttachError(uid, childId, childResult);
    }
}
