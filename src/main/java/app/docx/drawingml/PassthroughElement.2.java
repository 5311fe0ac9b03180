/*
 * Element with no attributes or fields of its own: start handling is inherited unchanged, and the
 * override passes every attach report straight to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PassthroughElement extends ElementBase {

	public PassthroughElement(int elementId, ElementId elementIdType) {
		super(elementId, elementIdType);
	}

	@Override
	public final void reportAttachError(int elementId,
			ElementId elementIdType, ElementHandler elemHandler) {

		super.reportAttachError(elementId, elementIdType, elemHandler);
	}

}
