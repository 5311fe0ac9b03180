/*
 * Gathers the LinkEntry children reported with token 805 and elementType 4 into a list in report
 * order; every other report goes to the base class.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class LinkList extends ElementBase
{
	/**
	 * Null until the first link arrives; each report adds one entry, even for a repeated link.
	 */
	public List<LinkEntry> links;

	public LinkList(int partType, ElementId id)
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

			case 805:

				if(elementType == 4)
				{
					// The cast throws ClassCastException if the handler reported for token 805 is
					// not a LinkEntry.
					LinkEntry le = (LinkEntry) key;

					if(links == null)
					{
						links = new ArrayList<LinkEntry>();
					}

					links.add(le);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;
		}
	}
}
