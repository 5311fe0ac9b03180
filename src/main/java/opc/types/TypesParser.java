package opc.types;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class TypesParser extends ElementBase {
	
	private List<ElementBase>	children;

	public TypesParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	/**
	 * The list is created with the first child, so it stays null when no child is attached.
	 */
	private void addChild (ElementBase elementHandler) {
		if (children == null) children = new ArrayList<ElementBase>();
		children.add(elementHandler);
	}
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// Ids 44 and 115 in namespace 20 are kept in arrival order. A child that is not an
		// ElementBase throws ClassCastException. Everything else goes to the base class.
		switch (namespace) {
			case 20:
				switch (aID.getId()) {
					case 44:
						addChild((ElementBase)child);
						return;
					case 115:
						addChild((ElementBase)child);
						return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}
}
