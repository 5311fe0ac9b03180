package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SpacingParser extends ElementBase {
	
	public SpacingParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// The seven listed ids in namespace 1 are accepted and dropped unread, and nothing is
		// stored. Other children go to the base class.
		switch (namespace) {
			case 1:
				switch(aID.getId()) {
					case 1036:
					case 1993:
					case 1994:
					case 1998:
					case 2003:
					case 2065:
					case 2299:
						return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}
}
