/*
 * Handles a structured-document element. The start tag supplies a numeric id, kept as a
 * BigInteger, and a type that is only run through SdtElementType.fromXmlValue. Attached children
 * under 30 ids, two of kind 16 and 28 of kind 35, are appended to one public children list in
 * arrival order whatever their kind, and any other child goes to the base class. For kind 16 id
 * 1598 it builds a MathChildCollector itself, which is then stored when attached.
 */
package wordml.props;

import app.convert.math.MathChildCollector;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SdtElement extends ElementBase
{
	public SdtElement(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

	/**
	 * Stores the id attribute; the type attribute is parsed but not kept.
	 */
	@Override
	public final void onStartElement(String p_uri, String p_localName, String p_qName, Attributes p_attrs) throws SAXException {

		String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

		// id stays null when the attribute is absent. BigInteger has no fixed upper bound, so the
		// field is not limited to the range of long.
		String id = p_attrs.getValue(ns, "id");
		if (id != null) {
			this.id = parseBigInteger(id);
		}
		String type = p_attrs.getValue(ns, "type");
		if (type != null) {
			SdtElementType.fromXmlValue(type);
		}
		super.onStartElement(p_uri, p_localName, p_qName, p_attrs);
	}

	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object)
	{
		// Kind 16 is checked before kind 35, but the two id sets are separate switches. A kind-16
		// child carrying one of the kind-35 ids below is therefore not stored and falls through to
		// the base class.
		if (p_objectKind == 16) {
			switch (p_elementId.getId()) {
			case 1598:
				addChild((ElementBase)p_object);
				return;
			case 1599:
				addChild((ElementBase)p_object);
				return;
			}
		}
		// Every stored case casts to ElementBase, so an attached handler that is not an
		// ElementBase throws ClassCastException instead of being stored.
		if (p_objectKind == 35) {
			switch (p_elementId.getId()) {
			case 396:
				addChild((ElementBase)p_object);
				return;
			case 532:
				addChild((ElementBase)p_object);
				return;
			case 533:
				addChild((ElementBase)p_object);
				return;
			case 717:
				addChild((ElementBase)p_object);
				return;
			case 718:
				addChild((ElementBase)p_object);
				return;
			case 794:
				addChild((ElementBase)p_object);
				return;
			case 795:
				addChild((ElementBase)p_object);
				return;
			case 796:
				addChild((ElementBase)p_object);
				return;
			case 797:
				addChild((ElementBase)p_object);
				return;
			case 798:
				addChild((ElementBase)p_object);
				return;
			case 799:
				addChild((ElementBase)p_object);
				return;
			case 800:
				addChild((ElementBase)p_object);
				return;
			case 801:
				addChild((ElementBase)p_object);
				return;
			case 802:
				addChild((ElementBase)p_object);
				return;
			case 861:
				addChild((ElementBase)p_object);
				return;
			case 1294:
				addChild((ElementBase)p_object);
				return;
			case 1511:
				addChild((ElementBase)p_object);
				return;
			case 1512:
				addChild((ElementBase)p_object);
				return;
			case 1513:
				addChild((ElementBase)p_object);
				return;
			case 1514:
				addChild((ElementBase)p_object);
				return;
			case 1515:
				addChild((ElementBase)p_object);
				return;
			case 1516:
				addChild((ElementBase)p_object);
				return;
			case 1647:
				addChild((ElementBase)p_object);
				return;
			case 1678:
				addChild((ElementBase)p_object);
				return;
			case 1679:
				addChild((ElementBase)p_object);
				return;
			case 1759:
				addChild((ElementBase)p_object);
				return;
			case 1939:
				addChild((ElementBase)p_object);
				return;
			case 2195:
				addChild((ElementBase)p_object);
				return;
			}
		}
	    super.reportAttachError(p_objectKind, p_elementId, p_object);
	}

	@Override
	public final ElementHandler createChild (int p_objectKind, ElementId p_elementId)
	{
		// The MathChildCollector built for 1598 is kept by reportAttachError under the same kind
		// and id, so it ends up in children. Id 1599 gets no custom construction here and uses
		// whatever the base class creates.
		if (p_objectKind == 16) {
			switch (p_elementId.getId()) {
				case 1598:
					return new MathChildCollector(p_objectKind, p_elementId);  
			}
		}
		return super.createChild(p_objectKind, p_elementId);
	}

	/**
	 * children is created on first use and stays null when nothing has been stored, so readers of
	 * the public field must allow for null.
	 */
	private void addChild(ElementBase p_child) {
		if (children == null)
			children = new ArrayList<>();
		children.add(p_child);
	}
	public List<ElementBase> children;
	public BigInteger id;
}
