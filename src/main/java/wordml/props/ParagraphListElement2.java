/*
 * Keeps each child reported under group 35 serial 428 in a private list of NamedValueElement,
 * created on the first such child and kept in report order; any other group or serial goes to
 * ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ParagraphListElement2 extends ElementBase {
	private List<NamedValueElement> paragraphs;

	public ParagraphListElement2(int groupId, ElementId elementId) {
		super(groupId, elementId);
	}

	@Override
	public final void reportAttachError(int groupId, ElementId elementId, ElementHandler child) {
		switch (groupId) {
		case 35:
			switch (elementId.getSerial()) {
			case 428: {
				// A child of another type reported under this serial fails the cast with
				// ClassCastException.
				NamedValueElement paragraph = (NamedValueElement) child;
				if (this.paragraphs == null) {
					paragraphs = new ArrayList<NamedValueElement>();
				}
				paragraphs.add(paragraph);
				return;
			}
			default:
				break;
		}
			break;
		default:
			break;
		}
		super.reportAttachError(groupId, elementId, child);
	}
}
