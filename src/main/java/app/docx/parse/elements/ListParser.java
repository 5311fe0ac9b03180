package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class ListParser extends ElementBase {

	private List<TableElement>	items;
	
	public ListParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		switch (namespace) {
			case 1:
				switch(aID.getId()) {
					// These five ids are accepted and dropped.
					case 813:
					case 1036:
					case 1081:
					case 1251:
					case 2358:
						return;
					// Only 1955 children are kept, in document order, in a list created on first
					// use. createChild builds them as TableElement, which this cast relies on.
					case 1955: {
						TableElement item = (TableElement)child;
						if(items==null) {
							items = new ArrayList<TableElement>();
						}
						items.add(item);
					}
					return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}

	@Override
	public final ElementHandler createChild(int namespace, ElementId aID) {
		switch (namespace) {
			case 1:
				switch(aID.getId()) {
					case 1955: return new TableElement(namespace, aID);
				}
				break;
		}
		return super.createChild(namespace, aID);
	}
	
}
