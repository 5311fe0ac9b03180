/*
 * Accumulates the ExternalRef handlers attached under this element (id 2038, namespace 28) in
 * document order; any other child goes to the base implementation.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ExternalRefList extends ElementBase
{
	public ExternalRefList(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		if (namespace==28)
			switch (elementId.getId())
			{
				case 2038:
				{
					ExternalRef externalRef = (ExternalRef)createdChild;
					// Null until the first id-2038 child arrives; each later one, duplicates
					// included, is appended.
					if (externalRefs==null) externalRefs = new ArrayList<ExternalRef>();
					externalRefs.add(externalRef);
					return;
				}
			}
		super.reportAttachError(namespace, elementId, createdChild);
	}
	private List<ExternalRef> externalRefs;
}
