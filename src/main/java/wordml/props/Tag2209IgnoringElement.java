/*
 * Accepts and drops a child with tag 2209 under namespace id 35 and leaves every other child to
 * BaseWmlElement. Nothing is stored on this element.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class Tag2209IgnoringElement extends BaseWmlElement {
	
	public Tag2209IgnoringElement(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			switch (tag.getId()) {
				case 2209: return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
}
