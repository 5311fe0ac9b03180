/*
 * Accepts and drops tags 625, 626 and 627 under namespace id 35, then defers to
 * PropertyGroupElement, whose fields hold the kept properties. ExtendedPropertyElement chains onto
 * this method in the same way.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public class ExtraPropertyGroupElement extends PropertyGroupElement {
	
	public ExtraPropertyGroupElement(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			switch (tag.getId()) {
				case 627: return;
				case 626: return;
				case 625: return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
}
