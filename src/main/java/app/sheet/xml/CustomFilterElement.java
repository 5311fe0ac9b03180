package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * One filter condition made of an optional operator and an optional val.
 */
public final class CustomFilterElement extends b {
	
	public CustomFilterElement(int ns, c elemId) {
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
		
		/* 自定义过滤器的比较运算符 */
		tmpVal = attrs.getValue("operator");
		// operator is converted with ComparisonOperator.fromValue, not the fromXmlValue used for
		// the other enum attributes.
		if(tmpVal != null) {
			/* 解析类型 ComparisonOperator */
			ComparisonOperator.fromValue(tmpVal);
		}
		
		attrs.getValue("val");
		
		super.a(uri, localName, name, attrs);
	}
	
	@Override
	public final void a(int ns, c elemId, d hnd) {
		super.a(ns, elemId, hnd);
	}
}
