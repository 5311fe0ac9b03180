/*
 * Accepts four child ids of kind 35 without storing them and builds a StringValueElement3 for id
 * 2374. All other ids go to the base class for both creation and attach.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ChildSwitch2 extends ElementBase
{
	public ChildSwitch2(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object)
	{
		// children with these ids are accepted without being stored
		if (p_objectKind == 35) {
			switch (p_elementId.getId()) {
			case 701:
			case 1083:
			case 1540:
			case 2374:
				return;
			}
		}
		super.reportAttachError(p_objectKind, p_elementId, p_object);
	}

	/**
	 * Id 2374 is also in the early-return list of reportAttachError, so the StringValueElement3
	 * built here is never kept by this parent.
	 */
	@Override
	public final ElementHandler createChild (int p_objectKind, ElementId p_elementId)
	{
		if (p_objectKind == 35) {
			switch (p_elementId.getId()) {
				case 2374:
					return new StringValueElement3(p_objectKind, p_elementId);	
			}
		}
		return super.createChild(p_objectKind, p_elementId);
	}
}
