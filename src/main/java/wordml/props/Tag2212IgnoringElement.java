/*
 * Adds tag 2212 under namespace id 35 to the children ElementBaseWithRefs accepts and drops. Cell
 * margins and borders still reach the inherited fields through the superclass call.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class Tag2212IgnoringElement extends ElementBaseWithRefs {
	
	public Tag2212IgnoringElement(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			switch (tag.getId()) {
				case 2212: return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
}
