/*
 * Gathers common property children attached under namespace id 35 into public fields: merge,
 * shading, alignment, borders, grid span, margins and width. Several other recognised tags are
 * accepted and dropped, and unknown tags go to the superclass. ExtraPropertyGroupElement and
 * ExtendedPropertyElement handle their own tags first and then call this method.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public class PropertyGroupElement extends ElementBase {
	
	public PropertyGroupElement(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	public EnumValueElement2 verticalMerge;
	public ShadingElement shading;
	public TypeValueElement2 verticalAlign;
	public BorderSetElement2 borders;
	public IntegerValue gridSpan;
	public SideBordersElement margins;
	public WidthTypeElement widthElem;
	
	@Override
	public void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		// A repeated tag replaces the stored child, and a child of the wrong class fails its cast
		// with ClassCastException.
		if (uriId == 35) {
			switch (tag.getId()) {
				// recognised children that are not kept
				case 1558: return;
				case 2235: return;
				case 692: return;
				case 1241: return;
				case 2347:
					verticalAlign = (TypeValueElement2) child;
					return;
				case 1188:
					gridSpan = (IntegerValue) child;
					return;
				case 1972:
					shading = (ShadingElement) child;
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
					verticalMerge = (EnumValueElement2) child;
					return;
				case 2223: return;
				case 2224:
					margins = (SideBordersElement) child;
					return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
}
