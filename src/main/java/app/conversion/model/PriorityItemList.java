/*
 * Gathers the PriorityEntry children reported with token 619 and elementType 4 into a list in
 * report order; all other reports go to the base class.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PriorityItemList extends ElementBase
{
	/**
	 * Null until the first entry; each report adds one entry.
	 */
	private List<PriorityEntry> items;

	public PriorityItemList(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void reportAttachError(int elementType, ElementId id, ElementHandler key)
	{
		switch(id.getToken())
		{
			default:

				super.reportAttachError(elementType, id, key);

				break;

			case 619:

				if(elementType == 4)
				{
					// The same token 619 is built as a PriorityItem in ItemListElement; here the
					// cast throws ClassCastException unless the reported handler is a
					// PriorityEntry.
					PriorityEntry i = (PriorityEntry) key;

					if(items == null)
					{
						items = new ArrayList<PriorityEntry>();
					}

					items.add(i);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;
		}
	}
}
