package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ChildSwitch extends ElementBase
{
	public ChildSwitch(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object)
	{
		// children with these ids are accepted without being stored
		if (p_objectKind == 35) {
			switch (p_elementId.getId()) {
			case 1394:
			case 1417:
			case 1459:
			case 1463:
			case 1529:
			case 1554:
			case 1938:
			case 2059:
			case 2168:
			case 2258:
				return;
			}
		}
	    super.reportAttachError(p_objectKind, p_elementId, p_object);
	}
	
	/**
	 * Ids 1529 and 2168 get a StringValueElement, which attach then drops, since both ids are in the
	 * early-return list above.
	 */
	@Override
	public final ElementHandler createChild (int p_objectKind, ElementId p_elementId)
	{
		if (p_objectKind == 35) {
			switch (p_elementId.getId()) {
				case 1529:
					return new StringValueElement(p_objectKind, p_elementId); 
				case 2168:
					return new StringValueElement(p_objectKind, p_elementId); 
			}
		}
		// Other ids and kinds use the base factory.
		return super.createChild(p_objectKind, p_elementId);
	}
}
