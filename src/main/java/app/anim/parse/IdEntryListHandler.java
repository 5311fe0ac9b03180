/*
 * Gathers every IdEntryHandler attached under id 2023 in namespace 24 into idEntries, in order.
 * Other children are passed to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class IdEntryListHandler extends ElementBase {
    /**
     * Created lazily on the first 2023 child, so it is null, never empty, when none arrived.
     * Repeated entries are all kept.
     */
    private List<IdEntryHandler> idEntries;

    public IdEntryListHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 2023:
                    // A 2023 child of another type raises ClassCastException here.
                    IdEntryHandler idEntryHandler = (IdEntryHandler) elementHandler;
                    if (this.idEntries == null) {
                        this.idEntries = new ArrayList();
                    }
                    this.idEntries.add(idEntryHandler);
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }
}
