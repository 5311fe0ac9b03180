/*
 * Extends BaseWmlElement to handle one child kind: group 35 serial 1946 is built as a
 * RevisionMarkElement and, when reported back, accepted without being stored or forwarded. Every
 * other group or serial, in both creation and reporting, goes to the base class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class RevisionContainerElement extends BaseWmlElement {
	public RevisionContainerElement(int groupId, ElementId elementId) {
		super(groupId, elementId);
	}

	@Override
	public final void reportAttachError(int groupId, ElementId elementId, ElementHandler child) {
		switch (groupId) {
		case 35:
			switch (elementId.getSerial()) {
			case 1946:
			return;
			default:
				break;
		}
			break;
		default:
			break;
		}
		super.reportAttachError(groupId, elementId, child);
	}

	@Override
	public final ElementHandler createChild(int groupId, ElementId elementId) {
		switch (groupId) {
		case 35:
			switch (elementId.getSerial()) {
			case 1946:
				return new wordml.props.RevisionMarkElement(groupId, elementId);
			default:
				break;
		}
			break;
		default:
			break;
		}
		return super.createChild(groupId, elementId);
	}
}
