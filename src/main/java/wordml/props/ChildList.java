/*
 * Collects certain child elements of kind 35 into a private list as they are attached, accepts
 * four other ids without storing them, and passes every other attach to the base class. The only
 * custom child it builds is a StringValueElement for id 2168, which attach then drops.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class ChildList extends ElementBase
{
	public ChildList(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

	/**
	 * Ids 1149 and 1152 are stored in attach order through addChild. The cast means an object
	 * attached under either id must be an ElementBase, or a ClassCastException is thrown.
	 */
	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object)
	{
		if (p_objectKind == 35) {
			switch (p_elementId.getId()) {
			case 1149:
				addChild((ElementBase)p_object);
				return;
			case 1150:
			case 1153:
			case 2168:
			case 2258:
				return;
			case 1152:
				addChild((ElementBase)p_object);
				return;
			}
		}
		super.reportAttachError(p_objectKind, p_elementId, p_object);
	}

	/**
	 * Id 2168 is built as StringValueElement but never stored, since attach drops it.
	 */
	@Override
	public final ElementHandler createChild (int p_objectKind, ElementId p_elementId)
	{
		if (p_objectKind == 35) {
			switch (p_elementId.getId()) {
				case 2168:
					return new StringValueElement(p_objectKind, p_elementId); 
			}
		}
		return super.createChild(p_objectKind, p_elementId);
	}

	/**
	 * Creates the list on first use, so children stays null when nothing has been stored.
	 */
	private void addChild(ElementBase p_child) {
		if (children == null)
			children = new ArrayList<>();
		children.add(p_child);
	}
	private List<ElementBase> children;
}
