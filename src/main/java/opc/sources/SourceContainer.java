package opc.sources;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SourceContainer extends ElementBase {
	
	public SourceContainer (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// Ids 67 and 322 in namespace 22 have their text read and then dropped. Any other child,
		// or any other namespace, goes to the base class.
		switch(namespace) {
			case 22:
				switch(aID.getId()) {
					case 67: {
						((ElementBase)child).getText();
					} return;
					case 322: {
						((ElementBase)child).getText();
					} return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}
}
