/*
 * Element handler that drops children with tokens 586 and 587 attached at parent depth 7, and
 * passes every other attach report to ElementBase unchanged.
 */
package xl.drawing.reader;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class NoopHandler extends ElementBase {
	public NoopHandler(int depth, ElementId elementId) {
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
					case 586:
					case 587:
						// Ignored.
						return;
				}
				break;
		}

		// Reached for any other depth or token, including 586 or 587 at another depth.
		super.reportAttachError(parentDepth, childId, child);
	}
}
