/*
 * Builds and collects the children of kind 35 with id 1129. createChild returns a new
 * IdAttrElement for that id, and reportAttachError casts the attached object back to IdAttrElement
 * and appends it to a lazily created private list. Everything else goes to ContainerElement.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class PropList extends ContainerElement
{
	public PropList(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object)
	{
		if (p_objectKind == 35) {
			switch (p_elementId.getId()) {
				case 1129:
				{
					// The cast matches the type that createChild builds for this id. An object of
					// another type attached here would throw ClassCastException.
					var child = (IdAttrElement)p_object;
					if (this.items == null)
						this.items = new ArrayList<>();
					this.items.add(child);
				}
					return;
			}
		}
		super.reportAttachError(p_objectKind, p_elementId, p_object);
	}

	@Override
	public final ElementHandler createChild (int p_objectKind, ElementId p_elementId)
	{
		if (p_objectKind == 35) {
			switch (p_elementId.getId()) {
				case 1129:
					return new IdAttrElement(p_objectKind, p_elementId);  
			}
		}
		return super.createChild(p_objectKind, p_elementId);
	}

	private List<IdAttrElement> items;
}
