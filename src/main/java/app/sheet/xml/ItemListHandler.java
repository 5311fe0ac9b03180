/*
 * Collects ColumnDefinition children, id 693 in namespace 28, into the public items list in
 * reported order, and builds those children in createChild. Any other child is created and
 * reported through ElementBase.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class ItemListHandler extends ElementBase {
	public ItemListHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void reportAttachError(final int namespaceId, final ElementId elementId, final ElementHandler child) {
		switch (namespaceId) {
            case 28:
                switch (elementId.getId()) {
                    case 693:
                        // The list is created on the first matching child, so items is null rather
                        // than empty when the element has none.
                        ColumnDefinition item = (ColumnDefinition) child;
                        if (items == null) items = new ArrayList<ColumnDefinition>();
                        items.add(item);
                        return;

                }
                break;
		}
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}

	// member(s)
	public List<ColumnDefinition> items;

    /**
     * The children are built here, which keeps the casts in reportAttachError valid.
     */
    @Override
    public final ElementHandler createChild(int ns, ElementId id)
    {
        // 0x1C is 28 written in hex, the same namespace value that reportAttachError tests in
        // decimal.
        if (ns == 0x1C)
            switch (id.getCode())
            {
            case 693: return new ColumnDefinition(ns, id);
            }
        return super.createChild(ns, id);
    }
}
