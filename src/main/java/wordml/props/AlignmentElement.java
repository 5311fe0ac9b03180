/*
 * Handles an element whose "val" attribute, read from the WordprocessingML main namespace, is
 * converted through SectionType2.fromValue and exposed in the public alignment field; the rest of
 * the start-tag handling and every child attachment report go to ElementBase unchanged.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AlignmentElement extends ElementBase {
	/**
	 * Stays null when the start tag has no "val" attribute.
	 */
	public SectionType2 alignment;

	public AlignmentElement(int groupId, ElementId elementId) {
		super(groupId, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attrs)
			throws SAXException {
		String attr;

		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
		if (null != attr) {
			alignment = SectionType2.fromValue(attr);
		}
		super.onStartElement(uri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError(int groupId, ElementId elementId, ElementHandler child) {
		super.reportAttachError(groupId, elementId, child);
	}
}
