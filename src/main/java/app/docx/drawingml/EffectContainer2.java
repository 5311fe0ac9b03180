/*
 * Container element that captures one child handler and tolerates two others. Codes 981 and 983
 * under element id 0 return without a base-class report, and code 1399 is kept in line.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class EffectContainer2 extends ElementBase {

	public EffectContainer2(int elementId, ElementId elementIdType) {
		super(elementId, elementIdType);
	}

	public LineProperties line;

	@Override
	public final void reportAttachError(int elementId,
			ElementId elementIdType, ElementHandler elemHandler) {
		switch (elementId) {
		case 0:
			switch (elementIdType.getCode()) {
			case 981:
			case 983:{
					return;
				}

			case 1399: {
				// The cast assumes the handler for code 1399 is a LineProperties; a handler of any
				// other type throws ClassCastException.
				this.line = (LineProperties) elemHandler;
				return;
			}

			}
			break;
		}
		super.reportAttachError(elementId, elementIdType, elemHandler);
	}

}
