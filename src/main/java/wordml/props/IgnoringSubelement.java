/*
 * Adds tag 2210 under namespace id 35 to the children that TableElementBase accepts and drops. All
 * table property fields and other tags are handled there.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoringSubelement extends TableElementBase {
	
	public IgnoringSubelement(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			switch (tag.getId()) {
				case 2210: return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
}
