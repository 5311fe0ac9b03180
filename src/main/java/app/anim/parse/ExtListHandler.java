/*
 * Gathers the UriExtHandler children of a list element into a private list, in the order they are
 * reported.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class ExtListHandler extends ElementBase {
    public ExtListHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    /**
     * Created lazily on the first id 1035 child, so it stays null for an element with none; three
     * such children give three entries in document order.
     */
    private List<UriExtHandler> items;

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1035: {
                    // Throws ClassCastException if a handler of another type is reported under id
                    // 1035.
                    UriExtHandler ext = (UriExtHandler) obj;

                    if (this.items == null) {
                        this.items = new ArrayList<UriExtHandler>();
                    }

                    this.items.add(ext);
                    return;
                }
            }
        }

        super.reportAttachError(ns, elementId, obj);
    }
}
