package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class RunParser extends ElementBase {

	public RunParser (int namespace, ElementId aID) { super(namespace, aID); }

	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		switch (namespace) {
			case 1:
				switch(aID.getId()) {
					// All nine ids are dropped, including 2349, whose parsed value is not kept.
					case 1024:
					case 1026:
					case 1027:
					case 1036:
					case 1502:
					case 1544:
					case 1730:
					case 2065:
					case 2349:
						return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}

	@Override
	public final ElementHandler createChild(int namespace, ElementId aID) {
		// Id 2349 in namespace 1 is built as a DoubleValueParser, so its val attribute is read as
		// a double. Other ids use the base class factory.
		switch (namespace) {
			case 1:
				switch(aID.getId()) {
					case 2349: return new DoubleValueParser(namespace, aID);
				}
				break;
		}
		return super.createChild(namespace, aID);
	}
}
