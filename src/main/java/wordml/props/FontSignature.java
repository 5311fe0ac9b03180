/*
 * Handles a font-signature element by running parseHexBinary over up to six attributes in a fixed
 * order, csb0 and csb1 and then usb0 to usb3, before calling the base start-tag handler. Child
 * attach is left entirely to the base class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FontSignature extends ElementBase
{
	public FontSignature(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

	/**
	 * Parses the csb0, csb1 and usb0 to usb3 attributes; the parsed values are not kept.
	 */
	@Override
	public final void onStartElement(String p_uri, String p_localName, String p_qName, Attributes p_attrs) throws SAXException {
			
		String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		
		// Each attribute is checked for null first, so a missing one is skipped and the rest still
		// run. If parseHexBinary throws for one value, the later attributes and the base handler
		// are not reached.
		String csb0 = p_attrs.getValue(ns, "csb0");
		if (csb0 != null) {
			parseHexBinary(csb0);
		}
		String csb1 = p_attrs.getValue(ns, "csb1");
		if (csb1 != null) {
			parseHexBinary(csb1);
		}
		String usb0 = p_attrs.getValue(ns, "usb0");
		if (usb0 != null) {
			parseHexBinary(usb0);
		}
		String usb1 = p_attrs.getValue(ns, "usb1");
		if (usb1 != null) {
			parseHexBinary(usb1);
		}
		String usb2 = p_attrs.getValue(ns, "usb2");
		if (usb2 != null) {
			parseHexBinary(usb2);
		}
		String usb3 = p_attrs.getValue(ns, "usb3");
		if (usb3 != null) {
			parseHexBinary(usb3);
		}
		super.onStartElement(p_uri, p_localName, p_qName, p_attrs);
	}

	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object)
	{
		super.reportAttachError(p_objectKind, p_elementId, p_object);
	}
}
