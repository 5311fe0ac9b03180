/*
 * An element handler that adds nothing to ElementBase: it reads no attributes and hands every
 * reportAttachError call straight to the base class. ChildList2 creates it for namespace 28, id
 * 1442.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PassThroughElement extends ElementBase
{

	public PassThroughElement(int namespaceId, ElementId elementId)
	{
		super(namespaceId, elementId);
	}

	@Override
	public final void reportAttachError (int namespaceId, ElementId elementId, ElementHandler child)
	{
		super.reportAttachError(namespaceId, elementId, child);
	}

}
