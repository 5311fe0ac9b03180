package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

/**
 * Handler for one workbook view. It reads the window and display attributes, all optional, then
 * passes the element to the base handler.
 */
public final class BookViewElement extends ElementBase {
	
	public BookViewElement(int ns, ElementId elemId) {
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
		
		/* 活动工作表 id */
		tmpVal = attrs.getValue("activeSheetId");
		// activeSheetId, windowHeight and windowWidth use Long.parseLong. Text such as "-", or a
		// value above 9223372036854775807, throws NumberFormatException, and the base handler is then
		// skipped.
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			long val = Long.parseLong(tmpVal);
		}
		
		tmpVal = attrs.getValue("autoUpdate");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		tmpVal = attrs.getValue("changesSavedWin");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 全局唯一标识 */
		attrs.getValue("guid");
		
		/* 是否包含隐藏的行和列 */
		tmpVal = attrs.getValue("includeHiddenRowCol");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 是否包含打印设置 */
		tmpVal = attrs.getValue("includePrintSettings");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 指定当前工作簿窗口是否为最大化 */
		tmpVal = attrs.getValue("maximized");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 合并间隔 */
		tmpVal = attrs.getValue("mergeInterval");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			java.lang.Long val = parseLongObject(tmpVal);
		}
		
		/* 指定当前工作簿窗口是否最小化 */
		tmpVal = attrs.getValue("minimized");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		attrs.getValue("name");
		
		tmpVal = attrs.getValue("onlySync");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 是否为个人视图 */
		tmpVal = attrs.getValue("personalView");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 批注显示方式 */
		tmpVal = attrs.getValue("showComments");
		// showComments and showObjects are converted by their own fromXmlValue methods, not by
		// BoolParser.
		if(tmpVal != null) {
			/* 解析类型 CommentDisplayMode */
			CommentDisplayMode.fromXmlValue(tmpVal);
		}
		
		/* 应显示公式栏 */
		tmpVal = attrs.getValue("showFormulaBar");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 水平滚动条应可见 */
		tmpVal = attrs.getValue("showHorizontalScroll");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 对象显示方式 */
		tmpVal = attrs.getValue("showObjects");
		if(tmpVal != null) {
			/* 解析类型 PlaceholderMode */
			PlaceholderMode.fromXmlValue(tmpVal);
		}
		
		/* 应显示工作表选项卡 */
		tmpVal = attrs.getValue("showSheetTabs");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 是否显示状态栏 */
		tmpVal = attrs.getValue("showStatusbar");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 应显示垂直滚动条 */
		tmpVal = attrs.getValue("showVerticalScroll");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 工作表选项卡相对于水平滚动条的宽度比例 */
		tmpVal = attrs.getValue("tabRatio");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			java.lang.Long val = parseLongObject(tmpVal);
		}
		
		/* 窗口高度 */
		tmpVal = attrs.getValue("windowHeight");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			long val = Long.parseLong(tmpVal);
		}
		
		/* 窗口宽度 */
		tmpVal = attrs.getValue("windowWidth");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			long val = Long.parseLong(tmpVal);
		}
		
		/* 窗口左上角 x 坐标 */
		tmpVal = attrs.getValue("xWindow");
		// xWindow and yWindow go through h, unlike the other numeric attributes here.
		if(tmpVal != null) {
			parseIntegerObject(tmpVal);
		}
		
		/* 窗口左上角 y 坐标 */
		tmpVal = attrs.getValue("yWindow");
		if(tmpVal != null) {
			parseIntegerObject(tmpVal);
		}
		
		super.onStartElement(uri, localName, name, attrs);
	}
	
	/**
	 * Only child id 1036 with ns 28 is absorbed, and other children go to the base handler.
	 */
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		if(ns == 28) {
			switch(elemId.getId()) {
			// 已知元素子元素:
			case 1036:
				return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
}
