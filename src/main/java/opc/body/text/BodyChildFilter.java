package opc.body.text;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

// children listed here are ignored or only have their text read
public final class BodyChildFilter extends ElementBase {

	public BodyChildFilter (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// In namespace 21 most listed ids have their text read and dropped. The listed ids of
		// namespaces 25 and 26 are accepted unread, and anything unlisted reaches the base class.
		switch(namespace) {
			case 21:
				switch(aID.getId()) {
					case 622: {
						((ElementBase)child).getText();
					} return;
					case 741: {
						((ElementBase)child).getText();
					} return;
					// These two are accepted without reading their text.
					case 1329:
					case 1340:
						return;
					case 1339: {
						((ElementBase)child).getText();
					} return;
					case 1850: {
						((ElementBase)child).getText();
					} return;
					case 2360: {
						((ElementBase)child).getText();
					} return;
				}
				break;
			case 25:
				switch(aID.getId()) {
					case 758:
					case 869:
					case 1276:
					case 1337:
					case 2144:
					case 2258:
						return;
				}
				break;
			case 26:
				switch(aID.getId()) {
					case 757:
					case 1506:
						return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}
}
