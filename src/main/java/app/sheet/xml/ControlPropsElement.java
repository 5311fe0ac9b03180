/*
 * Reads the element's optional attributes in a fixed order, then hands the element to the base
 * handler. Flags go through BoolParser.parseBool, while text attributes and the relationship id
 * are only looked up, and no result is stored. Child reports with ns 28 and id 402 are absorbed,
 * and others reach the base handler.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class ControlPropsElement extends ElementBase {
	
	public ControlPropsElement(int ns, ElementId elemId) {
		super(ns, elemId);
	}
	
	@Override
	public final void onStartElement(
			final String uri,
			final String localName,
			final String name,
			final Attributes attrs
			) throws SAXException {
		// Reused for each attribute; a null from getValue means the attribute is absent and its
		// parse is skipped.
		String tmpVal; /* 取属性字面值的临时变量 */
		
		/* 替代文本 */
		attrs.getValue("altText");
		
		tmpVal = attrs.getValue("autoFill");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		tmpVal = attrs.getValue("autoLine");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		tmpVal = attrs.getValue("autoPict");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		attrs.getValue("cf");
		
		tmpVal = attrs.getValue("defaultSize");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 是否禁用控件 */
		tmpVal = attrs.getValue("disabled");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		// This id is looked up by namespace URI and local name, so an id attribute with no
		// namespace does not match it.
		attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		
		/* 链接单元格引用 */
		attrs.getValue("linkedCell");
		
		/* 列表区域引用 */
		attrs.getValue("listFillRange");
		
		/* 是否锁定控件 */
		tmpVal = attrs.getValue("locked");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 与控件相关联的宏 */
		attrs.getValue("macro");
		
		/* 是否打印控件 */
		tmpVal = attrs.getValue("print");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 是否始终重新计算控件 */
		tmpVal = attrs.getValue("recalcAlways");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		tmpVal = attrs.getValue("uiObject");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		// Reached only if none of the lookups or parses above throws.
		super.onStartElement(uri, localName, name, attrs);
	}
	
	/**
	 * Only child id 402 with ns 28 is absorbed here, and anything else goes to the base handler.
	 */
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		if(ns == 28) {
			switch(elemId.getId()) {
			// 已知元素子元素:
			case 402:
				return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
}
