/*
 * Reads two attributes of the main WordprocessingML namespace when the element starts. type is
 * converted with WidthType.fromValue, while w is stored as the raw string with no numeric parsing.
 * An absent attribute leaves its field null. Children are not recognised, so attach reports go to
 * the superclass. SideBordersElement, PropertyGroupElement and TableElementBase keep instances of
 * this class.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class WidthTypeElement extends ElementBase {
	
	public WidthType typeValue;
	public String widthValue;
	
	public WidthTypeElement(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		String v;
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
		if (v != null)
			typeValue = WidthType.fromValue(v);
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w");
		if (v != null)
			widthValue = v;
		super.onStartElement(uri, localName, name, attributes);
	}
	
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		super.reportAttachError(uriId, tag, child);
	}
}
