/*
 * Gathers children of kind 35 with id 1129 into a private list of SdtElement, in the order they
 * are attached. Other children go to the base class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class PartList extends ElementBase
{
	public PartList(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object)
	{
		if (p_objectKind == 35) {
			switch (p_elementId.getId()) {
				case 1129:
					{
						// PropList casts the same id 1129 to IdAttrElement instead, so the
						// expected type depends on the parent. Here, anything other than an
						// SdtElement causes a ClassCastException.
						var child = (SdtElement)p_object;
						if (parts == null)
							parts = new ArrayList<>();
						parts.add(child);
					}
					return;
			}
		}
		super.reportAttachError(p_objectKind, p_elementId, p_object);
	}
	private List<SdtElement> parts;
}
