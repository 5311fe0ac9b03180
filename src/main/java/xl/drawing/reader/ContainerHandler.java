/*
 * Handler that sorts children attached at parent depth 7: the listed tokens go into children or
 * groupProperties as the class comment gives, token 1593 is dropped, and any other token or depth
 * reaches the ElementBase report.
 */
package xl.drawing.reader;

import app.docx.drawingml.BlipHandler;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

/**
 * Tokens 807, 1177, 1202, 1694 and 2060 share one list, so their relative order is kept; token
 * 1204 is stored in groupProperties instead.
 */
public final class ContainerHandler extends ElementBase {
	public ContainerHandler(int depth, ElementId elementId) {
		super(depth, elementId);
	}


	@Override public final void reportAttachError(
		int parentDepth,
		ElementId childId,
		ElementHandler child
	) {
		switch (parentDepth) {
			case 7:
				switch (childId.getToken()) {
					case 807:
						// addChild takes an ElementBase, so this cast requires each listed child
						// to extend it.
						addChild((ElementBase)child);
						return;
					case 1177:
						addChild((ElementBase)child);
						return;
					case 1202:
						addChild((ElementBase)child);
						return;
					case 1204:
						// A second token 1204 child overwrites the first, and the cast throws
						// ClassCastException unless the child is a BlipHandler.
						groupProperties = (BlipHandler)child;
						return;
					case 1593:
						// Ignored.
						return;
					case 1694:
						addChild((ElementBase)child);
						return;
					case 2060:
						addChild((ElementBase)child);
						return;
				}
				break;
		}

		super.reportAttachError(parentDepth, childId, child);
	}


	/**
	 * Creates the list lazily, so children stays null rather than empty when no listed child
	 * attached, and readers must check for null. For example, attaching 1202 and then 807 yields
	 * the list [1202 child, 807 child].
	 */
	private void addChild(ElementBase child) {
		if (children == null) {
			children = new ArrayList<ElementBase>();
		}
		children.add(child);
	}
	public BlipHandler groupProperties;

	public List<ElementBase> children;
}
