package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

/**
 * Handler that reads only the optional autoPage flag before passing the element to the base handler.
 */
public final class PageSetUpPrElement extends ElementBase {
	
	public PageSetUpPrElement(int ns, ElementId elemId) {
		super(ns, elemId);
	}
	
	@Override
	public final void onStartElement(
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
		
		super.onStartElement(uri, localName, name, attrs);
	}
	
	/**
	 * Child ids 1814 and 1662 with ns 28 end here, and every other child is passed to the base handler.
	 */
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		if(ns == 28) {
			switch(elemId.getId()) {
			// 已知元素子元素:
			case 1814:
			case 1662:
				return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
}
