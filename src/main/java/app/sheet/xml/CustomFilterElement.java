/*
 * Checks the optional operator attribute through ComparisonOperator.fromValue and looks up val
 * without parsing it, then defers to the base handler; every child report also goes straight to
 * the base handler.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class CustomFilterElement extends ElementBase {
	
	public CustomFilterElement(int ns, ElementId elemId) {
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
		
		/* 自定义过滤器的比较运算符 */
		tmpVal = attrs.getValue("operator");
		if(tmpVal != null) {
			/* 解析类型 ComparisonOperator */
			ComparisonOperator.fromValue(tmpVal);
		}
		
		// val is left as raw text, and no numeric or other parse is applied to it here.
		attrs.getValue("val");
		
		super.onStartElement(uri, localName, name, attrs);
	}
	
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		super.reportAttachError(ns, elemId, hnd);
	}
}
