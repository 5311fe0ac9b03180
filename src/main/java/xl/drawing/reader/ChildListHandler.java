package xl.drawing.reader;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

/**
 * Collects children of tokens 333, 1627 and 2291 into one list in the order they are attached.
 */
public final class ChildListHandler extends ElementBase {
	public ChildListHandler(int depth, ElementId elementId) {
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
					case 333:
						addChild((ElementBase)child);
						return;
					case 1627:
						addChild((ElementBase)child);
						return;
					case 2291:
						addChild((ElementBase)child);
						return;
				}
				break;
		}

		super.reportAttachError(parentDepth, childId, child);
	}


	/**
	 * The list is created on first use, so anchors stays null when no matching child was
	 * attached.
	 */
	private void addChild(ElementBase child) {
		if (anchors == null) {
			anchors = new ArrayList<ElementBase>();
		}
		anchors.add(child);
	}
	public List<ElementBase> anchors;
}
