/*
 * Handler that keeps a token 587 child attached at parent depth 7 in extent and drops token 588;
 * other reports go to ElementBase.
 */
package xl.drawing.reader;

import app.docx.drawingml.NonVisualProperties;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ExtentHandler extends ElementBase {
	public ExtentHandler(int depth, ElementId elementId) {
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
					case 587:
						// extent stays null if no token 587 child attached, and a later one
						// replaces an earlier one. A child that is not a NonVisualProperties
						// throws ClassCastException.
						extent = (NonVisualProperties)child;
						return;
					case 588:
						// Ignored.
						return;
				}
				break;
		}

		super.reportAttachError(parentDepth, childId, child);
	}
	public NonVisualProperties extent;
}
