/*
 * Builds an ordered list of child elements for one group, reading two wordprocessingml attributes
 * at start and then letting ElementBase continue. createChild supplies a MathChildCollector for
 * 16/1598, a nested GroupListHandler for 35/794 and an SdtElement for 35/1939. reportAttachError
 * then stores those children and the other listed ones in childNodes. It accepts 35/803 without
 * storing it, and unlisted children go to ElementBase.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class GroupListHandler extends ElementBase {
	/**
	 * This field is public and stays null until the first child is stored, so callers that read it
	 * directly must handle null.
	 */
	public java.util.List<ElementBase> childNodes;

	public GroupListHandler(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		java.lang.String str;
		// Both lookups use the namespace URI plus local name, and a missing attribute gives null.
		str = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "element");
		str = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "uri");
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler contentHandle) {
		// Each kept case casts to ElementBase, so a handler of another type under a listed code
		// would raise ClassCastException.
		if (ns == 16) {
			switch (id.getCode()) {
				case 1598: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 1599: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
			}
		}
		if (ns == 35) {
			switch (id.getCode()) {
				case 532: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 533: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 717: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 718: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				// A 794 child is the nested GroupListHandler from createChild, so an inner group's
				// own children sit in that child's list, not in this one.
				case 794: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 795: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 796: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 797: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 798: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 799: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 800: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 801: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 802: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				// Code 803 is accepted and dropped without reaching the list or the base class.
				case 803: {
					return;
				}
				case 861: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 1294: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 1511: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 1512: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 1513: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 1514: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 1515: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 1516: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 1678: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 1679: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 1759: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				case 1939: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
				// 2276 is kept in this namespace 35 set, where the choice list keeps 1647 and 2195
				// and the sequence list keeps 2220.
				case 2276: {
					ElementBase child = ((ElementBase) contentHandle);
					this.addChild(child);
					return;
				}
			}
		}
		// Any code not listed above goes to ElementBase.
		super.reportAttachError(ns, id, contentHandle);
	}

	/**
	 * Creates the list lazily and appends in attach order, keeping duplicates.
	 */
	private void addChild(ElementBase contentHandle) {
		if (childNodes == null) {
			childNodes = new java.util.ArrayList<>();
		}
		childNodes.add(contentHandle);
	}

	@Override
	public final ElementHandler createChild(int ns, ElementId id) {
		// These cases decide which handler class receives each child's events; reportAttachError
		// then receives the same instance back.
		if (ns == 16) {
			switch (id.getCode()) {
				case 1598: {
					app.convert.math.MathChildCollector collector = new app.convert.math.MathChildCollector(ns, id);
					return collector;
				}
			}
		}
		if (ns == 35) {
			switch (id.getCode()) {
				case 794: {
					// Each 794 element gets its own GroupListHandler, so the depth of nesting
					// follows the document.
					GroupListHandler nested = new GroupListHandler(ns, id);
					return nested;
				}
				case 1939: {
					// A 1939 child is built as SdtElement and later attached to this list
					// under the same code.
					SdtElement container = new SdtElement(ns, id);
					return container;
				}
			}
		}
		return super.createChild(ns, id);
	}
}
