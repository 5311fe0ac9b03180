/*
 * Builds a list of SchemaLibraryHandler children in attach order: it matches uid 27, appending a
 * child with code 1930, and passes every other report, including code 1930 under another uid, to
 * ElementBase.
 */
package office.xml.schema;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class SchemaListHandler extends ElementBase {

    /**
     * List of child schema library handlers.
     */
    private List<SchemaLibraryHandler> schemas;

    public SchemaListHandler(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void reportAttachError(int uid, ElementId childId, ElementHandler childResult) {
        if (uid == 27) {
            switch (childId.getCode()) {
                case 1930:
                    final SchemaLibraryHandler childHandler = (SchemaLibraryHandler) childResult;
                    // Created on first use, so the field stays null for an element with no
                    // matching children.
                    if (schemas == null)
                        schemas = new ArrayList<SchemaLibraryHandler>();
                    schemas.add(childHandler);
                    return;
            }
        }
        super.reportAttachError(uid, childId, childResult);
    }
}
