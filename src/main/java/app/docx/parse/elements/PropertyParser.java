package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PropertyParser extends ElementBase {
	
	public PropertyParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// The four listed ids in namespace 1 are accepted and dropped, and nothing is stored.
		// Other children go to the base class.
		switch (namespace) {
			case 1:
				switch(aID.getId()) {
					case 575:
					case 785:
					case 888:
					case 1036:
						return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}
}
