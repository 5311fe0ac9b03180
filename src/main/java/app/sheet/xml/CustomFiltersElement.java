/*
 * Parses the optional and flag with BoolParser, then passes the element to the base handler. Child
 * reports with ns 28 and id 786 are cast to CustomFilterElement and appended to a list made on
 * first use, and other reports go to the base handler.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class CustomFiltersElement extends ElementBase {
	
	public CustomFiltersElement(int ns, ElementId elemId) {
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
		
		tmpVal = attrs.getValue("and");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		super.onStartElement(uri, localName, name, attrs);
	}
	
	/* 列表集合，类型 CustomFilterElement */
	private List<CustomFilterElement> filters;
	
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		// Ids other than 786, or any ns other than 28, go to the base handler.
		if(ns == 28) {
			switch(elemId.getId()) {
			case 786: {
				// Any handler that is not a CustomFilterElement makes this cast throw
				// ClassCastException.
				final CustomFilterElement sub = (CustomFilterElement)hnd;
				// With no matching children the field stays null rather than empty.
				if(filters == null)
					filters = new ArrayList<>();
				filters.add(sub);
				} return;
			}
		}
		super.reportAttachError(ns, elemId, hnd);
	}
}
