package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Collects NamedRefElement children with id 788. The list is created on the first one and stays
 * null if none arrive.
 */
public final class NamedRefList extends b {
	
	public NamedRefList(int ns, c elemId) {
		super(ns, elemId);
	}
	
	/* 列表集合，类型 NamedRefElement */
	private List<NamedRefElement> namedRefs;
	
	@Override
	public final void a(int ns, c elemId, d hnd) {
		if(ns == 28) {
			switch(elemId.b()) {
			case 788: {
				final NamedRefElement sub = (NamedRefElement)hnd;
				if(namedRefs == null)
					namedRefs = new ArrayList<>();
				namedRefs.add(sub);
				} return;
			}
		}
		super.a(ns, elemId, hnd);
	}
}
