/*
 * Handler that turns four depth-7 child elements into plain values: two are read as text into name
 * and label, and two are converted by asInt into sheetIndex and count.
 */
package xl.drawing.reader;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ValueHandler extends ElementBase {
	public ValueHandler(int depth, ElementId elementId) {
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
					case 693:
						// The child's value is taken at attach time, and only the converted value
						// is kept, not the child handler.
						sheetIndex =
							((ElementBase)child).asInt();
						return;
					case 700:
						name =
							((ElementBase)child).getText();
						return;
					case 1878:
						count =
							((ElementBase)child).asInt();
						return;
					case 1884:
						label =
							((ElementBase)child).getText();
						return;
				}
				break;
		}

		super.reportAttachError(parentDepth, childId, child);
	}
	public String name;

	public String label;

	/**
	 * Like count, this stays 0 when its token never attaches, so an absent value cannot be told
	 * apart from an explicit 0.
	 */
	public int sheetIndex;

	public int count;
}
