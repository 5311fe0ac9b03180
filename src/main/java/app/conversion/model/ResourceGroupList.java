/*
 * Gathers the ResourceGroup children reported with token 708 and elementType 4 into a list in
 * report order; all other reports go to the base class.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ResourceGroupList extends ElementBase
{
	/**
	 * Null until the first group is attached; groups with the same content are each kept.
	 */
	private List<ResourceGroup> resourceGroups;

	public ResourceGroupList(int partType, ElementId id)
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

			case 708:

				if(elementType == 4)
				{
					// The cast throws ClassCastException if the handler reported for token 708 is
					// not a ResourceGroup.
					ResourceGroup g = (ResourceGroup) key;

					if(resourceGroups == null)
					{
						resourceGroups = new ArrayList<ResourceGroup>();
					}

					resourceGroups.add(g);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;
		}
	}
}
