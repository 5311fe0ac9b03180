package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Base for property groups. It keeps seven kinds of child and drops six other known tags, and
 * subclasses drop their own tags before delegating here.
 */
public class PropertyGroupElement extends ElementBase {
	
	public PropertyGroupElement(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	public EnumValueElement2 shadingRef;
	public ShadingElement tableLookElem;
	public TypeValueElement2 cellMarginRef;
	public BorderSetElement2 borders;
	public IntegerValue tableStyleRef;
	public SideBordersElement sideBorders;
	public WidthTypeElement widthElem;
	
	@Override
	public void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			switch (tag.getId()) {
				// recognised children that are not kept
				case 1558: return;
				case 2235: return;
				case 692: return;
				case 1241: return;
				case 2347:
					cellMarginRef = (TypeValueElement2) child;
					return;
				case 1188:
					tableStyleRef = (IntegerValue) child;
					return;
				// 1972 is stored here, whereas TableElementBase and ElementBaseWithRefs drop the
				// same id.
				case 1972:
					tableLookElem = (ShadingElement) child;
					return;
				case 1212: return;
				case 2222:
					borders = (BorderSetElement2) child;
					return;
				case 1230: return;
				case 2229:
					widthElem = (WidthTypeElement) child;
					return;
				case 2348:
					shadingRef = (EnumValueElement2) child;
					return;
				case 2223: return;
				case 2224:
					sideBorders = (SideBordersElement) child;
					return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
}
