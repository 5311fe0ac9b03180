package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

/**
 * Handler for one sheet entry. The namespaced id and the name are fetched but never parsed.
 */
public final class SheetEntryElement extends ElementBase {
	
	public SheetEntryElement(int ns, ElementId elemId) {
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
		
		attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		
		attrs.getValue("name");
		
		// shapeId goes through Long.parseLong, so non-numeric text throws NumberFormatException
		// before the base handler runs.
		tmpVal = attrs.getValue("shapeId");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			long val = Long.parseLong(tmpVal);
		}
		
		super.onStartElement(uri, localName, name, attrs);
	}
	
	/**
	 * Only child id 747 with ns 28 is absorbed, and everything else reaches the base handler.
	 */
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		if(ns == 28) {
			switch(elemId.getId()) {
			// 已知元素子元素:
			case 747:
				return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
}
