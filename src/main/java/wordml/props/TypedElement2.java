/*
 * Reads the type attribute into typeValue when the element starts, then keeps up to five property
 * children attached under namespace id 35 in separate fields. Tag 2225 must arrive as an
 * ExtendedPropertyElement and tag 2209 as a TableElementBase, so whatever builds those children
 * must produce compatible classes. Unlisted tags reach the superclass.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TypedElement2 extends ElementBase {
	
	public TableElementBase tableProps;
	public BookmarkElement rowProps;
	public ExtendedPropertiesElement paragraphProps;
	public ExtendedPropertyElement cellProps;
	public ElementType typeValue;
	public DocumentBody runProps;
	
	public TypedElement2(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		String v;
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
		if (v != null)
			typeValue = ElementType.fromValue(v);
		super.onStartElement(uri, localName, name, attributes);
	}
	
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			switch (tag.getId()) {
				// A repeated tag overwrites its field, so only the last child of each kind is
				// kept. Kinds that never arrive stay null.
				case 2225:
					cellProps = (ExtendedPropertyElement) child;
					return;
				case 2279:
					rowProps = (BookmarkElement) child;
					return;
				case 1799:
					runProps = (DocumentBody) child;
					return;
				case 1649:
					paragraphProps = (ExtendedPropertiesElement) child;
					return;
				case 2209:
					tableProps = (TableElementBase) child;
					return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
}
