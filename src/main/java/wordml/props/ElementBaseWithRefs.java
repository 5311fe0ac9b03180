/*
 * Keeps cell margins and borders from children attached under namespace id 35 and accepts seven
 * other tags without storing them. Everything else goes to the superclass. Tag2212IgnoringElement
 * handles its own extra tag first and then calls this method.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public class ElementBaseWithRefs extends ElementBase {
	
	public CellBorders cellMargins;
	public TableBorders borderElem;
	
	public ElementBaseWithRefs(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			switch (tag.getId()) {
				// recognised children that are not kept
				case 1972: return;
				case 2218: return;
				case 2200: return;
				case 2207: return;
				case 2205: return;
				case 2206: return;
				case 2199:
					cellMargins = (CellBorders) child;
					return;
				case 2197:
					borderElem = (TableBorders) child;
					return;
				case 1324: return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
}
