/*
 * Builds a field element: the start tag's "instr" attribute becomes the public instruction string,
 * and selected child handlers are gathered, in report order, into the public children list. Known
 * children in groups 16 and 35 are kept, group 35 serial 1087 is accepted but not stored, and any
 * other group or serial goes to ElementBase. createChild supplies dedicated handler classes for
 * three of the kept serials and leaves the rest to the base class.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FieldElement extends ElementBase {
	/**
	 * Null until the first kept child is reported, so readers must allow for a field with no
	 * children.
	 */
	public List<ElementBase> children;
	/**
	 * Null when the start tag has no "instr" attribute.
	 */
	public String instruction;

	public FieldElement(int groupId, ElementId elementId) {
		super(groupId, elementId);
	}

	private void addChild(ElementBase child) {
		if (this.children == null) {
			children = new ArrayList<ElementBase>();
		}
		this.children.add(child);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attrs)
			throws SAXException {
		String attr;

		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "dirty");
		if (null != attr) {
			new LiteralValue(attr);
		}
		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldLock");
		if (null != attr) {
			new LiteralValue(attr);
		}
		attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "instr");
		if (null != attr) {
			this.instruction = attr;
		}

		super.onStartElement(uri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError(int groupId, ElementId elementId, ElementHandler child) {
		// Each kept child is cast to ElementBase, so a handler of another type reported under a
		// kept serial fails with ClassCastException. For example, group 35 serial 797 falls
		// through the 802 to 795 block and is added, while group 27 with any serial skips both
		// switches and reaches the base call.
		switch (groupId) {
		case 16: {
			switch (elementId.getSerial()) {
			case 1599:
				addChild((ElementBase) child);
				return;
			case 1598:
				addChild((ElementBase) child);
				return;
			default:
				break;
			}
			break;
		}
		case 35: {
			switch (elementId.getSerial()) {
			case 2139:
				addChild((ElementBase) child);
				return;
			case 2036:
				addChild((ElementBase) child);
				return;
			case 1939:
				addChild((ElementBase) child);
				return;
			case 1790:
				addChild((ElementBase) child);
				return;
			case 1759:
				addChild((ElementBase) child);
				return;
			case 1678:
				addChild((ElementBase) child);
				return;
			case 1679:
				addChild((ElementBase) child);
				return;
			case 1516:
				addChild((ElementBase) child);
				return;
			case 1515:
				addChild((ElementBase) child);
				return;
			case 1514:
				addChild((ElementBase) child);
				return;
			case 1513:
				addChild((ElementBase) child);
				return;
			case 1512:
				addChild((ElementBase) child);
				return;
			case 1511:
				addChild((ElementBase) child);
				return;
			case 1294:
				addChild((ElementBase) child);
				return;
			case 1264:
				addChild((ElementBase) child);
				return;
			case 802:
			case 801:
			case 800:
			case 799:
			case 798:
			case 797:
			case 796:
			case 795:
				addChild((ElementBase) child);
				return;
			case 880:
				addChild((ElementBase) child);
				return;
			case 861:
				addChild((ElementBase) child);
				return;
			case 718:
				addChild((ElementBase) child);
				return;
			case 717:
				addChild((ElementBase) child);
				return;
			case 1088:
				addChild((ElementBase) child);
				return;
			// Accepted with nothing kept and no base report.
			case 1087:
				return;
			case 794:
				addChild((ElementBase) child);
				return;
			case 532:
				addChild((ElementBase) child);
				return;
			case 533:
				addChild((ElementBase) child);
				return;
			case 476:
				addChild((ElementBase) child);
				return;
			default:
				break;
			}

			break;
		}
		default:
			break;
		}
		super.reportAttachError(groupId, elementId, child);
	}

	@Override
	public final ElementHandler createChild(int groupId, ElementId elementId) {
		// Group 16 serial 1598 gets a MathChildCollector, group 35 serial 1939 a WrapperElement2
		// and serial 794 a ContentBlock; each of these serials is also in the kept list, so their
		// handlers end up in children.
		switch (groupId) {
		case 16: {
			switch (elementId.getSerial()) {
			case 1598:
				return new app.convert.math.MathChildCollector(groupId, elementId);
			default:
				break;
			}
			break;
		}
		case 35: {
			switch (elementId.getSerial()) {
			case 1939:
				return new wordml.props.WrapperElement2(groupId, elementId);
			case 794:
				return new wordml.props.ContentBlock(groupId, elementId);
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
		return super.createChild(groupId, elementId);
	}
}
