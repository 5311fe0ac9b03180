/*
 * Collects the children with id 2012 in namespace 28 into a private list, in the order they are
 * attached, and passes every other child to the base implementation.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class CellFormatList extends ElementBase
{
	public CellFormatList(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		if (namespace==28)
			switch (elementId.getId())
			{
				case 2012:
				{
					QueryTable2 cellFormat = (QueryTable2)createdChild;
					// The list is created on the first match, so it stays null when no id-2012
					// child appears, and repeated children are all appended.
					if (formats==null) formats = new ArrayList<QueryTable2>();
					formats.add(cellFormat);
					return;
				}
			}
		super.reportAttachError(namespace, elementId, createdChild);
	}
	private List<QueryTable2> formats;
}
