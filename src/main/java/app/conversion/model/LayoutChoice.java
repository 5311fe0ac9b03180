/*
 * Reads the type attribute into an AlgorithmType and gathers attached PropertyValue children,
 * handing the start event and any unmatched attach report to ElementBase.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class LayoutChoice extends ElementBase {

	public AlgorithmType type;

	public List<PropertyValue> children;

	public LayoutChoice(int depth, ElementId elementId) {
		super(depth, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attrs)
			throws SAXException {
		// The value that parseLongObject returns for rev is not kept in any field.
		String ref= attrs.getValue("rev");
		if (ref != null)
			parseLongObject(ref);
		// An unknown type token throws from AlgorithmType.parse before the base handler runs.
		String type= attrs.getValue("type");
		if (type != null)
			this.type= AlgorithmType.parse(type);
		super.onStartElement(uri, localName, name, attrs);
	}

	@Override
	public final void reportAttachError(int clue, ElementId tag, ElementHandler item) {
		switch (clue) {
		case 4:
			switch (tag.getId()) {
			case 1668: {
				// With clue 4 and tag id 1668 the item, which must be a PropertyValue, is appended
				// to children, created on first use.
				final PropertyValue children = (PropertyValue) item;
				if (this.children == null)
					this.children= new ArrayList<PropertyValue>(1);
				this.children.add(children);
			}
				return;
			// Tag id 1036 is accepted and dropped: the method returns without storing the item or
			// calling the base class.
			case 1036:
				return;
			}
		}
		super.reportAttachError(clue, tag, item);
	}
}
