/*
 * Accumulates RelationIdHandler2 children in attach order and tolerates one other child kind:
 * under uid 24, code 779 is cast and appended to a lazily made list, code 2190 is accepted and
 * dropped, and everything else goes to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class RelationIdListHandler extends ElementBase {

    private List<RelationIdHandler2> relations;

    public RelationIdListHandler(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void reportAttachError(int uid, ElementId childId, ElementHandler childResult) {
        if (uid == 24) {
            switch (childId.getCode()) {
                case 779:
                    final RelationIdHandler2 childHandler = (RelationIdHandler2) childResult;
                    if (relations == null)
                        relations = new ArrayList<RelationIdHandler2>();
                    relations.add(childHandler);
                    return;
                // Returning here keeps code 2190 from reaching the base fallback, without storing
                // it.
                case 2190:
                    return;
            }
        }
        super.reportAttachError(uid, childId, childResult);
    }
}
