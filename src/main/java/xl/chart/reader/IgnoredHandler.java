/*
 * Element handler that silently drops children with tokens 586 and 587 when they attach at parent
 * depth 6, and passes every other attach report to the ElementBase handling.
 */
package xl.chart.reader;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredHandler extends ElementBase {
	public IgnoredHandler(int depth, ElementId elementId) {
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
					case 586:
					case 587:
						// Ignored.
						return;
				}
				break;
		}

		// Reached for any other depth or token, including 586 or 587 at a depth other than 6.
		super.reportAttachError(parentDepth, childId, child);
	}
}
