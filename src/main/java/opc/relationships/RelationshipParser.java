package opc.relationships;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelationshipParser extends ElementBase {
	
	public RelationshipParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void onStartElement (String uri, String localName, String name, Attributes attributes) throws SAXException {
		String s;
		// Id, Target and Type are looked up but not kept.
		attributes.getValue("Id");
		attributes.getValue("Target");
		// TargetMode is optional, and only a present value is checked. The match is
		// case-sensitive, so "external" is rejected.
		s=attributes.getValue("TargetMode");
		if(s!=null) {
			// an unknown mode throws IllegalArgumentException
			TargetMode.parse(s);
		}
		attributes.getValue("Type");
		super.onStartElement(uri, localName, name, attributes);
	}
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// Only id 2352 in namespace 23 is consumed, with its text read and dropped. Other children
		// go to the base class.
		switch(namespace) {
			case 23:
				switch(aID.getId()) {
					case 2352: {
						((ElementBase)child).getText();
					} return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}
}
