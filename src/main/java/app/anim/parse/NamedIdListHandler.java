/*
 * Gathers attached NamedIdHandler children in attach order: under uid 24, code 782 is cast and
 * appended to a list, and any other report is passed to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class NamedIdListHandler extends ElementBase {

    /**
     * Null until the first code-782 child attaches, so an element without such children never
     * allocates a list.
     */
    private List<NamedIdHandler> ids;

    public NamedIdListHandler(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void reportAttachError(int uid, ElementId childId, ElementHandler childResult) {
        if (uid == 24) {
            switch (childId.getCode()) {
                case 782:
                    final NamedIdHandler childHandler = (NamedIdHandler) childResult;
                    if (ids == null)
                        ids = new ArrayList<NamedIdHandler>();
                    ids.add(childHandler);
                    return;
            }
        }
        super.reportAttachError(uid, childId, childResult);
    }
}
