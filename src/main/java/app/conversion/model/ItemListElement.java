/*
 * Collects PriorityItem children under token 619. createChild builds a PriorityItem for that token
 * at elementType 4. reportAttachError appends the finished handler to a list created on first use.
 * Creations and reports for anything else go to the base class.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ItemListElement extends ElementBase
{
	/**
	 * Null until the first item; items are kept in report order, duplicates included.
	 */
	private List<PriorityItem> items;

	public ItemListElement(int partType, ElementId id)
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
					// The cast matches the PriorityItem that createChild builds for the same token
					// and elementType.
					PriorityItem i = (PriorityItem) key;

					if(items == null)
					{
						items = new ArrayList<PriorityItem>();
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

	@Override
	public final ElementHandler createChild(int elementType, ElementId id)
	{
		switch(id.getToken())
		{
			default:

				return super.createChild(elementType, id);

			// With token 619 but another elementType, the break leads to the trailing call to the
			// base class's createChild, giving the same result as the default branch.
			case 619:

				if(elementType == 4)
					return new PriorityItem(elementType, id);
				break;
		}

		return super.createChild(elementType, id);
	}
}
