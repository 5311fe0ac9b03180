/*
 * Extends RelationshipRef for a font-embedding element. Its start-tag handler reads fontKey and
 * subsetted in the WordprocessingML namespace and then defers to the inherited handler. Attach
 * handling adds nothing of its own.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FontEmbed extends RelationshipRef
{
	public FontEmbed(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

	/**
	 * Reads the fontKey and subsetted attributes without keeping them.
	 */
	@Override
	public final void onStartElement(String p_uri, String p_localName, String p_qName, Attributes p_attrs) throws SAXException {
			
		String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

		p_attrs.getValue(ns, "fontKey");

		String subset = p_attrs.getValue(ns, "subsetted");
		if (subset != null) {
			new LiteralValue(subset);
		}
		super.onStartElement(p_uri, p_localName, p_qName, p_attrs);
	}

	/**
	 * Overridden only to delegate, so every attached child is handled exactly as in
	 * RelationshipRef.
	 */
	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object)
	{
		super.reportAttachError(p_objectKind, p_elementId, p_object);
	}
}
