/*
 * Reads the element's optional guid, scale, state and zoomToFit attributes in that order, parsing
 * scale with parseLongObject, state with SheetState.fromXmlValue and zoomToFit with BoolParser,
 * and keeps none of the results. The base handler then sees the element. Child reports with ns 28
 * and ids 1227, 1661 or 1659 are absorbed, and any other goes to the base handler.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class CustomSheetViewElement extends ElementBase {
	
	public CustomSheetViewElement(int ns, ElementId elemId) {
		super(ns, elemId);
	}
	
	@Override
	public final void onStartElement(
			final String uri,
			final String localName,
			final String name,
			final Attributes attrs
			) throws SAXException {
		// Holds each raw attribute text; null means absent and skips that parse.
		String tmpVal; /* 取属性字面值的临时变量 */
		
		/* 全局唯一标识 */
		attrs.getValue("guid");
		
		/* 显示比例 */
		tmpVal = attrs.getValue("scale");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			java.lang.Long val = parseLongObject(tmpVal);
		}
		
		/* 工作表的可见性状态 */
		tmpVal = attrs.getValue("state");
		if(tmpVal != null) {
			/* 解析类型 SheetState */
			SheetState.fromXmlValue(tmpVal);
		}
		
		/* 缩放以适合页面 */
		tmpVal = attrs.getValue("zoomToFit");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		super.onStartElement(uri, localName, name, attrs);
	}
	
	/**
	 * Child ids 1227, 1661 and 1659 with ns 28 end here, and others reach the base handler.
	 */
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		if(ns == 28) {
			switch(elemId.getId()) {
			// 已知元素子元素:
			case 1227:
			case 1661:
			case 1659:
				return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
}
