package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class PageSetupElement extends ElementBase {
	
	public PageSetupElement(int ns, ElementId elemId) {
		super(ns, elemId);
	}
	
	/* 纸张的方向选项 */
	public PageOrientation orientation;
	
	/* 打印纸张大小 */
	public java.lang.Long paperSize;
	
	@Override
	public final void onStartElement(
			final String uri,
			final String localName,
			final String name,
			final Attributes attrs
			) throws SAXException {
		String tmpVal; /* 取属性字面值的临时变量 */
		
		tmpVal = attrs.getValue("blackAndWhite");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 打印份数 */
		tmpVal = attrs.getValue("copies");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			java.lang.Long val = parseLongObject(tmpVal);
		}
		
		/* 是否草稿打印 */
		tmpVal = attrs.getValue("draft");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 首页页码 */
		tmpVal = attrs.getValue("firstPageNumber");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			java.lang.Long val = parseLongObject(tmpVal);
		}
		
		/* 水平 DPI */
		tmpVal = attrs.getValue("horizontalDpi");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			java.lang.Long val = parseLongObject(tmpVal);
		}
		
		attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		
		/* 页面的方向 */
		tmpVal = attrs.getValue("orientation");
		// orientation and paperSize are the only values this element keeps on itself.
		if(tmpVal != null) {
			/* 解析类型 PageOrientation */
			this.orientation = PageOrientation.fromXmlValue(tmpVal);
		}
		
		/* 纸张高度 */
		attrs.getValue("paperHeight");
		
		/* 页面大小代码 */
		tmpVal = attrs.getValue("paperSize");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			paperSize = parseLongObject(tmpVal);
		}
		
		/* 纸张宽度 */
		attrs.getValue("paperWidth");
		
		/* 是否使用 firstPageNumber 作为首页页码 */
		tmpVal = attrs.getValue("useFirstPageNumber");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 是否使用打印机的默认设置 */
		tmpVal = attrs.getValue("usePrinterDefaults");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		/* 垂直 DPI */
		tmpVal = attrs.getValue("verticalDpi");
		if(tmpVal != null) {
			/* 解析类型 Long(长整型) */
			java.lang.Long val = parseLongObject(tmpVal);
		}

		// the base handler runs last, so orientation and paperSize are already set when it sees the
		// element.
		super.onStartElement(uri, localName, name, attrs);
	}
	
	/**
	 * No child ids are handled here, and every child goes to the base handler.
	 */
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		super.reportAttachError(ns, elemId, hnd);
	}
}
