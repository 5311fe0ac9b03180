/*
 * Handles one markup element. The count attribute is parsed before the base handler runs, and
 * children with id 1057 in namespace 28 are collected as FontRecord objects in the order they
 * attach.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FontList2 extends ElementBase {
	private List<FontRecord> items;

	public FontList2(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String name, String tag, Attributes atts) throws SAXException {
		String a;
		a = atts.getValue("count");
		if (a != null) { parseLongObject(a); }

		super.onStartElement(uri, name, tag, atts);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler chld) {
		switch (ns) {
			default:
				break;
			case 28:
				switch (id.getId()) {
					case 1057:
						FontRecord font = (FontRecord)chld;
						// The list is created lazily on the first matching child, so it stays null
						// for an element with no such children.
						if (items==null) { items = new ArrayList<FontRecord>(); }
						items.add(font);
						return;
				}
		}
		// Any other namespace or id goes to the base handler.
		super.reportAttachError(ns, id, chld);
	}
}
