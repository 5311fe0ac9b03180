/*
 * Gathers each attached Row child (id 631, namespace 28) into a private list in arrival order, and
 * hands all other children to the base implementation.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ChildList extends ElementBase
{
	public ChildList(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		if (namespace==28)
			switch (elementId.getId())
			{
				case 631:
				{
					Row row = (Row)createdChild;
					// Because of lazy creation, null rather than an empty list means no row
					// arrived; duplicate rows are all kept.
					if (children==null) children = new ArrayList<Row>();
					children.add(row);
					return;
				}
			}
		super.reportAttachError(namespace, elementId, createdChild);
	}
	private List<Row> children;
}
