package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ContainerParser extends ElementBase {
	
	public ContainerParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// These four ids are accepted and dropped, including 2292 after createChild built it.
		switch (namespace) {
			case 1:
				switch(aID.getId()) {
					case 1345:
					case 2065:
					case 2292:
					case 2299:
						return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}
	
	@Override
	public final ElementHandler createChild(int namespace, ElementId aID) {
		switch (namespace) {
			case 1:
				switch(aID.getId()) {
					case 2292: return new StyleElement(namespace, aID);
				}
				break;
		}
		return super.createChild(namespace, aID);
	}
}
