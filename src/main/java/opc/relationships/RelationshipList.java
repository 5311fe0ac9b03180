package opc.relationships;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class RelationshipList extends ElementBase {

	private List<RelationshipParser>	relationships;

	public RelationshipList (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// Only id 217 in namespace 23 is collected, in document order, and the cast requires a
		// RelationshipParser. The list stays null until the first one arrives.
		switch(namespace) {
			case 23:
				switch(aID.getId()) {
					case 217: {
						RelationshipParser item = (RelationshipParser)child;
						if(relationships==null) {
							relationships = new ArrayList<RelationshipParser>();
						}
						relationships.add(item);
					}
					return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}
}
