/*
 * Reads up to four revision-id attributes, "rsidDel", "rsidR", "rsidRPr" and "rsidSect", each
 * through parseHexBinary, before the base start handling. Nineteen child serials in group 35 are
 * accepted on report; of these only serial 2304 gets its own handler, an AlignmentElement, from
 * createChild, and the rest are built by the base class. Any other group or serial goes to
 * ElementBase in both methods.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RevisionMarkElement extends ElementBase {
	public RevisionMarkElement(int groupId, ElementId elementId) {
		super(groupId, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attrs)
			throws SAXException {
		String attr;

		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidDel");
		if (null != attr) {
			parseHexBinary(attr);
		}
		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidR");
		if (null != attr) {
			parseHexBinary(attr);
		}
		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidRPr");
		if (null != attr) {
			parseHexBinary(attr);
		}
		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidSect");
		if (null != attr) {
			parseHexBinary(attr);
		}
		super.onStartElement(uri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError(int groupId, ElementId elementId, ElementHandler child) {
		// Serial 2304 is in the accept list below, so the AlignmentElement built by createChild,
		// and its alignment value, is not referenced here after it reports.
		switch (groupId) {
		case 35:
			// Known children are accepted without being kept.
			switch (elementId.getSerial()) {
			case 500:
			case 710:
			case 932:
			case 1013:
			case 1131:
			case 1138:
			case 1404:
			case 1545:
			case 1665:
			case 1684:
			case 1685:
			case 1687:
			case 1688:
			case 1756:
			case 1894:
			case 2235:
			case 2259:
			case 2304:
			case 2347:
				return;
			default:
				break;
		}
			break;
		default:
			break;
		}
		super.reportAttachError(groupId, elementId, child);
	}

	@Override
	public final ElementHandler createChild(int groupId, ElementId elementId) {
		switch (groupId) {
		case 35:
			switch (elementId.getSerial()) {
			case 2304:
				return new wordml.props.AlignmentElement(groupId, elementId);
			default:
				break;
		}
			break;
		default:
			break;
		}
		return super.createChild(groupId, elementId);
	}
}
