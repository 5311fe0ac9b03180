/*
 * Accepts six child id type codes (1259, 1766, 1935, 1937, 2084, 2167) under element id 0 by
 * returning without a base-class report; any other child, or any nonzero element id, is reported
 * through the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkippedChildElement extends ElementBase {

	public SkippedChildElement(int elementId, ElementId elementIdType) {
		super(elementId, elementIdType);
	}

	@Override
	public final void reportAttachError(int elementId,
			ElementId elementIdType, ElementHandler elemHandler) {
		switch (elementId) {
		case 0:
			switch (elementIdType.getCode()) {
			case 1259:
			case 1766:
			case 1935:
			case 1937:
			case 2084:
			case 2167:	{
					return;
				}

			}
			break;
		}
		super.reportAttachError(elementId, elementIdType, elemHandler);
	}

}
