/*
 * Gathers attached children of kind 35 with id 1124 into a private list of NamedElement, in attach
 * order. Any other child goes to the base class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class NameList extends ElementBase
{
	public NameList(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

 	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object)
	{
		if (p_objectKind == 35) {
			switch (p_elementId.getId()) {
				case 1124:
				{
					// The cast throws ClassCastException if the handler attached under 1124 is not
					// a NamedElement. The list is created on the first such child.
					var names = (NamedElement)p_object;
					if (this.names == null)
						this.names = new ArrayList<>();
					this.names.add(names);
				}
					return;
			}
		}
		super.reportAttachError(p_objectKind, p_elementId, p_object);
	}

	private List<NamedElement> names;
}
