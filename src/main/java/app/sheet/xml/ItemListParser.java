/*
 * Collects WorkbookViewHandler children with code 2402 in namespace 28 into items as they are
 * attached; it reads no attributes and leaves child creation and all other attachments to
 * ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ItemListParser extends ElementBase {
    // Attributes
    public ItemListParser(int nsId, ElementId id) {
        super(nsId, id);
    }
    // Elements
    private List<WorkbookViewHandler> items;
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        if (nsId == 28) {
            switch (id.getCode()) {
                case 2402 : {
                    final WorkbookViewHandler tpl = (WorkbookViewHandler) ele;
                    // items is created only on the first code-2402 child, so null means the
                    // element had none.
                    if (this.items == null) { this.items = new ArrayList<WorkbookViewHandler>(); }
                    this.items.add(tpl);
                }
                return;
            }
        }
        super.reportAttachError(nsId, id, ele);
    }

}
