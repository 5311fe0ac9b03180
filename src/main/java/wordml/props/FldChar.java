/*
 * Handles a field-character element. On the start tag it reads three attributes in the
 * WordprocessingML namespace, keeps only fldCharType after converting it through
 * FldCharType.fromXmlValue, and then hands the tag to the base class. Three child ids of kind 35
 * are accepted without being stored.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FldChar extends ElementBase
{
	public FldChar(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

	/**
	 * Reads the dirty, fldCharType and fldLock attributes; only the field character type is kept.
	 */
	@Override
	public final void onStartElement(String p_uri, String p_localName, String p_qName, Attributes p_attrs) throws SAXException {
		
		// Attributes.getValue(uri, localName) matches only attributes whose namespace URI is
		// exactly this string, so an attribute that has no namespace is reported as absent.
		String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		
		String dirty = p_attrs.getValue(ns, "dirty");
		if (dirty != null) {
			new LiteralValue(dirty);
		}
		// If fldCharType is missing, the field keeps its earlier value, which is null for a new
		// instance.
		String typeAttr = p_attrs.getValue(ns, "fldCharType");
		if (typeAttr != null) {
			fldCharType = FldCharType.fromXmlValue(typeAttr);
		}
		String fldLock = p_attrs.getValue(ns, "fldLock");
		if (fldLock != null) {
			new LiteralValue(fldLock);
		}
		super.onStartElement(p_uri, p_localName, p_qName, p_attrs);
	}

	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object)
	{
		// children with these ids are accepted without being stored
		if (p_objectKind == 35) {
			switch (p_elementId.getId()) {
				case 1054:
				case 1087:
				case 1590:
					return;
			}
		}
		super.reportAttachError(p_objectKind, p_elementId, p_object);
	}
	
	// value of the fldCharType attribute
	public FldCharType fldCharType;
}
