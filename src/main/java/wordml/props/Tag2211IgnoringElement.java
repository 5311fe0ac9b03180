/*
 * Creates an ElementBaseWithRefs for tag 2211 under namespace id 35 and accepts it on attach
 * without keeping a reference, so the margins and borders it collects are not stored here. Other
 * tags go to BaseWmlElement for both creation and attachment.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class Tag2211IgnoringElement extends BaseWmlElement {
	
	public Tag2211IgnoringElement(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			switch (tag.getId()) {
				case 2211: return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
	
	@Override
	public final ElementHandler createChild(int uriId, ElementId tag) {
		if (uriId == 35) {
			switch (tag.getId()) {
				case 2211: return new ElementBaseWithRefs(uriId, tag);
			}
		}
		return super.createChild(uriId, tag);
	}
}
