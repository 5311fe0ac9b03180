/*
 * Handles an element that carries a name attribute in the WordprocessingML namespace, reading it
 * before the base start-tag handler runs. For attach, it accepts eleven child ids of kind 35
 * without storing them.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NamedElement extends ElementBase
{
	public NamedElement(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

	/**
	 * Reads the name attribute without keeping it.
	 */
	@Override
	public final void onStartElement(String p_uri, String p_localName, String p_qName, Attributes p_attrs) throws SAXException {
			
		String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		
		p_attrs.getValue(ns, "name");
		super.onStartElement(p_uri, p_localName, p_qName, p_attrs);
	}

	/**
	 * The kind check comes first, so the same ids arriving under any kind other than 35 are not
	 * absorbed here and reach the base class instead.
	 */
	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object)
	{
		// children with these ids are accepted without being stored
		if (p_objectKind == 35) {
			switch (p_elementId.getId()) {
				case 398:
				case 647:
				case 993:
				case 994:
				case 995:
				case 996:
				case 1053:
				case 1564:
				case 1664:
				case 1705:
				case 2009:
					return;
			}
		}
	    super.reportAttachError(p_objectKind, p_elementId, p_object);
	}

}
