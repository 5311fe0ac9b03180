/*
 * Element handler that, at parent depth 6, keeps a token 514 child in protection and a token 2065
 * child in chartModel, and drops token 1594. Other tokens and depths fall through to the
 * ElementBase report.
 */
package xl.chart.reader;

import app.docx.drawingml.BlipFill;
import app.docx.drawingml.ShapeProperties;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class SheetRefHandler extends ElementBase {
	public SheetRefHandler(int depth, ElementId elementId) {
		super(depth, elementId);
	}


	@Override public final void reportAttachError(
		int parentDepth,
		ElementId childId,
		ElementHandler child
	) {
		switch (parentDepth) {
			case 6:
				switch (childId.getToken()) {
					case 514:
						// The cast throws ClassCastException if the child for this token is not a
						// BlipFill, and a repeated token overwrites the earlier child.
						this.protection = (BlipFill)child;
						return;
					case 1594:
						// Ignored.
						return;
					case 2065:
						chartModel = (ShapeProperties)child;
						return;
				}
				break;
		}

		super.reportAttachError(parentDepth, childId, child);
	}
	public BlipFill protection;

	public ShapeProperties chartModel;
}
