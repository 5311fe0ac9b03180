package opc.body.text;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class TextRunList extends ElementBase {
	
	private List<Serializable>	items;
	
	public TextRunList (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void onStartElement (String uri, String localName, String name, Attributes attributes) throws SAXException {
		// the attribute is read but not kept
		attributes.getValue("http://www.w3.org/XML/1998/namespace", "lang");
		super.onStartElement(uri, localName, name, attributes);
	}
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// every child is kept, whatever its id
		Serializable item = (Serializable)child;
		// The list is created lazily, so it stays null when no child arrives.
		if(items==null) {
			items = new ArrayList<Serializable>();
		}
		items.add(item);
	}
}
