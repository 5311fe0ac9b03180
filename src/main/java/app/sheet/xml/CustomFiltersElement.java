package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import unnamed.BoolParser;

/**
 * Holds the filter conditions with id 786, plus the optional and flag read from the attributes.
 */
public final class CustomFiltersElement extends b {
	
	public CustomFiltersElement(int ns, c elemId) {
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
		
		tmpVal = attrs.getValue("and");
		if(tmpVal != null) {
			BoolParser.parseBool(tmpVal);
		}
		
		super.a(uri, localName, name, attrs);
	}
	
	/* 列表集合，类型 CustomFilterElement */
	private List<CustomFilterElement> filters;
	
	@Override
	public final void a(int ns, c elemId, d hnd) {
		// Ids other than 786, or any ns other than 28, go to super.a.
		if(ns == 28) {
			switch(elemId.b()) {
			case 786: {
				final CustomFilterElement sub = (CustomFilterElement)hnd;
				if(filters == null)
					filters = new ArrayList<>();
				filters.add(sub);
				} return;
			}
		}
		super.a(ns, elemId, hnd);
	}
}
