/*
 * Element handler that drops children with tokens 583 and 587 attached at parent depth 7, and
 * passes every other attach report to ElementBase unchanged.
 */
package xl.drawing.reader;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredElementHandler extends ElementBase {
	public IgnoredElementHandler(int depth, ElementId elementId) {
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
					case 583:
					case 587:
						// Ignored.
						return;
				}
				break;
		}

		// Reached for any other depth or token, including 583 or 587 at a depth other than 7.
		super.reportAttachError(parentDepth, childId, child);
	}
}
