/*
 * Gathers every child handler reported to it into a private list, with no filtering by group or
 * serial and no call to the base report.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ChildCollectorElement2 extends ElementBase {
	private List<Object> children;

	public ChildCollectorElement2(int groupId, ElementId elementId) {
		super(groupId, elementId);
	}

	@Override
	public final void reportAttachError(int groupId, ElementId elementId, ElementHandler child) {
		// Every child is kept, whatever its element.
		if (this.children == null) {
			// Created on the first report, so the list is null until a child arrives.
			this.children = new ArrayList<Object>();
		}
		this.children.add(child);
	}
}
