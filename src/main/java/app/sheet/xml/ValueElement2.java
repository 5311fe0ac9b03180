/*
 * Handles one markup element whose val attribute is passed to ValueUtil.fromValue before the base
 * handler runs. All attached children go to the base class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueElement2 extends ElementBase {
	public ValueElement2(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("val");
		// If fromValue throws, the exception leaves this method and the base handler is not
		// called.
		if (a != null) { ValueUtil.fromValue(a); }

		super.onStartElement(uri, name, tag, atts);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		super.reportAttachError(ns, id, chld);
	}
}
