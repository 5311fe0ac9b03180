/*
 * Collects QueryTable children reported with tagId 28 and code 1975 into a list created on first
 * use. Every other report is handed to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class QueryTableList extends ElementBase {
    private List<QueryTable> queryTables;
    public QueryTableList(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 1975:
                    // The cast requires the code 1975 handler to be a QueryTable. A repeated
                    // report of the same handler adds it again.
                    QueryTable l = (QueryTable)handler;
                    if (queryTables == null) queryTables = new ArrayList<>();
                    queryTables.add(l);
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }
}
