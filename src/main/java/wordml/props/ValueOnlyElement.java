/*
 * Looks up the "val" attribute in the WordprocessingML main namespace when the start tag opens,
 * then hands the rest of the start handling and every child attachment report to ElementBase
 * unchanged.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueOnlyElement extends ElementBase {
	public ValueOnlyElement(int groupId, ElementId elementId) {
		super(groupId, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attrs)
			throws SAXException {
		attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
		super.onStartElement(uri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError(int groupId, ElementId elementId, ElementHandler child) {
		super.reportAttachError(groupId, elementId, child);
	}
}
