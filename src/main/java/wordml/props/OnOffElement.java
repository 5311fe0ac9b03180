/*
 * Reads the val attribute in the WordprocessingML namespace through OnOff.fromXmlValue, then lets
 * the base class handle the tag. It adds no attach rules of its own.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class OnOffElement extends ElementBase
{
	public OnOffElement(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

	/**
	 * Parses the val attribute without keeping it.
	 */
	@Override
	public final void onStartElement(String p_uri, String p_localName, String p_qName, Attributes p_attrs) throws SAXException {
			
		String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		
		// A missing val skips the conversion entirely. A present one is converted before
		// super.onStartElement, so a conversion that throws keeps the base handler from running.
		String val = p_attrs.getValue(ns, "val");
		if (val != null) {
			OnOff.fromXmlValue(val);
		}
		super.onStartElement(p_uri, p_localName, p_qName, p_attrs);
	}

	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object)
	{
		super.reportAttachError(p_objectKind, p_elementId, p_object);
	}

}
