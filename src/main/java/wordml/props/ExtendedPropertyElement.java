/*
 * Adds tag 2226 under namespace id 35 to the children accepted without storing. Every other child
 * goes on to ExtraPropertyGroupElement and then PropertyGroupElement.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ExtendedPropertyElement extends ExtraPropertyGroupElement {
	
	public ExtendedPropertyElement(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			switch (tag.getId()) {
				case 2226: return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
}
