/*
 * Element handler that adds no behavior of its own: the constructor forwards depth and element id,
 * and the attach-error override simply delegates to ElementBase.
 */
package com.a.a.a.vmlgroup;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class VmlGroupItem extends ElementBase {

	public VmlGroupItem(int p_depth, ElementId p_elementId) {
		super(p_depth, p_elementId);
	}

	@Override
	public final void reportAttachError(int p_newElementDepth, ElementId p_newElementId,
			ElementHandler p_newElement) {
		super.reportAttachError(p_newElementDepth, p_newElementId, p_newElement);
	}

}
