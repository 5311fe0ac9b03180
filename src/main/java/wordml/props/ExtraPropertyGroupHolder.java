/*
 * Builds an ExtraPropertyGroupElement for tag 2225 under namespace id 35. When that child is
 * attached back, the holder accepts it but keeps no reference to it. Other tags go to
 * BaseWmlElement, both for creation and for attachment.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ExtraPropertyGroupHolder extends BaseWmlElement {
	
	public ExtraPropertyGroupHolder(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			switch (tag.getId()) {
				case 2225: return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
	
	@Override
	public final ElementHandler createChild(int uriId, ElementId tag) {
		if (uriId == 35) {
			switch (tag.getId()) {
				case 2225: return new ExtraPropertyGroupElement(uriId, tag);
			}
		}
		return super.createChild(uriId, tag);
	}
}
