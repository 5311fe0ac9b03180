package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import unnamed.BoolParser;

/**
 * Handler that reads only the optional autoPage flag before passing the element to super.a.
 */
public final class PageSetUpPrElement extends b {
	
	public PageSetUpPrElement(int ns, c elemId) {
		super(ns, elemId);
	}
	
	@Override
	public final void a(
			final String uri,
			final String localName,
			final String name,
			final Attributes attrs
			) throws SAXException {
		String tmpVal; /* 取属性字面值的临时变量 */
		
		tmpVal = attrs.getValue("autoPage");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		super.a(uri, localName, name, attrs);
	}
	
	/**
	 * Child ids 1814 and 1662 with ns 28 end here, and every other child is passed to super.a.
	 */
	@Override
	public final void a(int ns, c elemId, d hnd) {
		if(ns == 28) {
			switch(elemId.b()) {
			// 已知元素子元素:
			case 1814:
			case 1662:
				return;
			}
		}
		super.a(ns, elemId, hnd);
	}
}
