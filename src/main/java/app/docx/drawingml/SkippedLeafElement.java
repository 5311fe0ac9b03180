/*
 * Has no attributes or fields. Only a child with id type code 738 under element id 0 returns
 * silently, and every other combination, including code 738 with a nonzero id, goes to the
 * base-class report.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkippedLeafElement extends ElementBase {

	public SkippedLeafElement(int elementId, ElementId elementIdType) {
		super(elementId, elementIdType);
	}

	@Override
	public final void reportAttachError(int elementId,
			ElementId elementIdType, ElementHandler elemHandler) {
		switch (elementId) {
		case 0:
			switch (elementIdType.getCode()) {
			case 738:	{
					return;
				}

			}
			break;
		}
		super.reportAttachError(elementId, elementIdType, elemHandler);
	}

}
