package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Handler for one sheet entry. The namespaced id and the name are fetched but never parsed.
 */
public final class SheetEntryElement extends b {
	
	public SheetEntryElement(int ns, c elemId) {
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
		
		attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		
		attrs.getValue("name");
		
		// shapeId goes through Long.parseLong, so non-numeric text throws NumberFormatException
		// before super.a runs.
		tmpVal = attrs.getValue("shapeId");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			long val = Long.parseLong(tmpVal);
		}
		
		super.a(uri, localName, name, attrs);
	}
	
	/**
	 * Only child id 747 with ns 28 is absorbed, and everything else reaches super.a.
	 */
	@Override
	public final void a(int ns, c elemId, d hnd) {
		if(ns == 28) {
			switch(elemId.b()) {
			// 已知元素子元素:
			case 747:
				return;
			}
		}
		super.a(ns, elemId, hnd);
	}
}
