/*
 * Takes attached children from two namespace ids, 16 and 35, and routes them by tag. Cell
 * properties go to their own field, most other recognised tags are appended through addChild, and
 * unmatched children fall through to the superclass. Only one child type is built here: a
 * MathChildCollector for tag 1598 under id 16. Tag 1599 in that namespace is still accepted into
 * the list, but its handler must come from the superclass factory. Readers must allow for children
 * being null, since the list is created lazily.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import app.convert.math.MathChildCollector;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Gathers content children into one list so that mixed tags keep their attach order. Cell
 * properties (2225) are held apart and never enter the list.
 */
public final class ContainerElement4 extends ElementBase {
	
	/**
	 * Stays null until the first content child arrives, so an element with no content children
	 * exposes null rather than an empty list.
	 */
	public List<ElementBase> children;
	public ExtendedPropertyElement cellProps;
	
	public ContainerElement4(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	// collects content children in the order they are attached
	private void addChild(ElementBase e) {
		// Creating the list lazily means childless elements never allocate one. The same child
		// added twice appears twice, since ArrayList keeps duplicates.
		if (children == null)
			children = new ArrayList<ElementBase>();
		children.add(e);
	}
	
	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
		super.onStartElement(uri, localName, name, attributes);
	}
	
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		// Tag ids only mean something together with the namespace id, so the same number under 16
		// and 35 can route differently. A tag outside both switches reaches the superclass.
		if (uriId == 16) {
			switch (tag.getId()) {
				case 1598:
					// The cast to ElementBase throws ClassCastException if a handler of another
					// kind is attached under a listed tag.
					addChild((ElementBase) child);
					return;
				case 1599:
					addChild((ElementBase) child);
					return;
			}
		}
		if (uriId == 35) {
			switch (tag.getId()) {
				case 1678:
					addChild((ElementBase) child);
					return;
				case 1516:
					addChild((ElementBase) child);
					return;
				case 1647:
					addChild((ElementBase) child);
					return;
				case 1939:
					addChild((ElementBase) child);
					return;
				case 1759:
					addChild((ElementBase) child);
					return;
				case 1294:
					addChild((ElementBase) child);
					return;
				case 2195:
					addChild((ElementBase) child);
					return;
				case 717:
					addChild((ElementBase) child);
					return;
				case 1515:
					addChild((ElementBase) child);
					return;
				case 532:
					addChild((ElementBase) child);
					return;
				// A repeated 2225 replaces the earlier cellProps.
				case 2225:
					cellProps = (ExtendedPropertyElement) child;
					return;
				case 797:
					addChild((ElementBase) child);
					return;
				case 798:
					addChild((ElementBase) child);
					return;
				case 796:
					addChild((ElementBase) child);
					return;
				case 799:
					addChild((ElementBase) child);
					return;
				case 533:
					addChild((ElementBase) child);
					return;
				case 801:
					addChild((ElementBase) child);
					return;
				case 802:
					addChild((ElementBase) child);
					return;
				case 795:
					addChild((ElementBase) child);
					return;
				case 800:
					addChild((ElementBase) child);
					return;
				case 1679:
					addChild((ElementBase) child);
					return;
				case 1512:
					addChild((ElementBase) child);
					return;
				case 794:
					addChild((ElementBase) child);
					return;
				case 1514:
					addChild((ElementBase) child);
					return;
				case 718:
					addChild((ElementBase) child);
					return;
				case 1513:
					addChild((ElementBase) child);
					return;
				case 396:
					addChild((ElementBase) child);
					return;
				case 1511:
					addChild((ElementBase) child);
					return;
				case 861:
					addChild((ElementBase) child);
					return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
	
	@Override
	public final ElementHandler createChild(int uriId, ElementId tag) {
		if (uriId == 16) {
			switch (tag.getId()) {
				case 1598: return new MathChildCollector(uriId, tag);
			}
		}
		return super.createChild(uriId, tag);
	}
}
