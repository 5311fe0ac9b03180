/*
 * Represents an element whose children are all delegated to the base class. It declares no fields
 * and adds no handling of its own, and Anchor stores it as its wrapNone child.
 */
package app.layout.wrap;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SimpleContainer extends ElementBase {

	public SimpleContainer(int elementDepth, ElementId elementId) {
		super(elementDepth, elementId);
	}

	@Override public final void reportAttachError(int childDepth, ElementId childId,
			ElementHandler child) {
		super.reportAttachError(childDepth, childId, child);
	}
}
