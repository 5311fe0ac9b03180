package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

/**
 * Handler for a sheet view. Every attribute is optional, and the element is passed to the base handler only
 * after all present ones have parsed.
 */
public final class SheetViewElement extends ElementBase {
	
	public SheetViewElement(int ns, ElementId elemId) {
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
		
		/* 颜色 id */
		tmpVal = attrs.getValue("colorId");
		// colorId and scale go through i and keep boxed Long values, unlike the Long.parseLong
		// used elsewhere.
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			java.lang.Long val = parseLongObject(tmpVal);
		}
		
		/* 是否应用筛选 */
		tmpVal = attrs.getValue("filter");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		tmpVal = attrs.getValue("filterUnique");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 是否缩放以适合页面 */
		tmpVal = attrs.getValue("fitToPage");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 全局唯一标识 */
		attrs.getValue("guid");
		
		/* 是否隐藏列 */
		tmpVal = attrs.getValue("hiddenColumns");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 是否隐藏行 */
		tmpVal = attrs.getValue("hiddenRows");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 是否显示分级符号 */
		tmpVal = attrs.getValue("outlineSymbols");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 打印区域 */
		tmpVal = attrs.getValue("printArea");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 显示比例 */
		tmpVal = attrs.getValue("scale");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			java.lang.Long val = parseLongObject(tmpVal);
		}
		
		/* 显示过滤箭头按钮 */
		tmpVal = attrs.getValue("showAutoFilter");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 显示公式而不是每个单元格的值 */
		tmpVal = attrs.getValue("showFormulas");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 显示网格线? */
		tmpVal = attrs.getValue("showGridLines");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 是否显示分页符 */
		tmpVal = attrs.getValue("showPageBreaks");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 显示行和列标题 */
		tmpVal = attrs.getValue("showRowCol");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 是否显示标尺 */
		tmpVal = attrs.getValue("showRuler");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 工作表的可见性状态 */
		tmpVal = attrs.getValue("state");
		if(tmpVal != null) {
			/* 解析类型 SheetState */
			SheetState.fromXmlValue(tmpVal);
		}
		
		/* 左上角单元格 */
		attrs.getValue("topLeftCell");
		
		/* 视图类型 */
		tmpVal = attrs.getValue("view");
		if(tmpVal != null) {
			/* 解析类型 SheetViewType */
			SheetViewType.fromXmlValue(tmpVal);
		}
		
		/* 是否显示零值 */
		tmpVal = attrs.getValue("zeroValues");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		super.onStartElement(uri, localName, name, attrs);
	}
	
	/**
	 * These ten child ids with ns 28 stop here. 1661 is also created by the factory below, so its
	 * handler never reaches the base handler.
	 */
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		if(ns == 28) {
			switch(elemId.getId()) {
			// 已知元素子元素:
			case 440:
			case 694:
			case 1036:
			case 1879:
			case 1227:
			case 1752:
			case 1950:
			case 1663:
			case 1659:
			case 1661:
				return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
	
	/**
	 * Only id 1661 with ns 28 gets a new PageSetup handler, and every other child is created by
	 * the base handler.
	 */
	@Override
	public final ElementHandler createChild(int ns, ElementId elemId) {
		if(ns == 28) {
			switch(elemId.getId()) {
			case 1661:
				return new PageSetup(ns, elemId);
			}
		}
		return super.createChild(ns, elemId);
	}
}
