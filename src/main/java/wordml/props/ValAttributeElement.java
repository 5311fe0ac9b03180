/*
 * Parses the val attribute of the main WordprocessingML namespace with OverlapMode.fromValue and
 * stores it in typeValue when the element starts, before calling the superclass start handler. A
 * missing attribute leaves typeValue null. No children are recognised, so attach reports go
 * straight to the superclass.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ValAttributeElement extends ElementBase {
	
	public OverlapMode typeValue;
	
	public ValAttributeElement(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		String v;
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
		if (v != null)
			typeValue = OverlapMode.fromValue(v);
		super.onStartElement(uri, localName, name, attributes);
	}
	
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		super.reportAttachError(uriId, tag, child);
	}
}
