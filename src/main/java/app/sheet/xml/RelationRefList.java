/*
 * Collects RelationRef children reported with tagId 28 and code 1042 in arrival order. All other
 * reports go to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class RelationRefList extends ElementBase {
    private List<RelationRef> relations;
    public RelationRefList(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 1042:
                    RelationRef r = (RelationRef)handler;
                    // The list is created lazily, so the field stays null when no code 1042 child
                    // arrives. A handler of another type for that code throws ClassCastException
                    // at the cast above.
                    if (relations == null) relations = new ArrayList<>();
                    relations.add(r);
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}
