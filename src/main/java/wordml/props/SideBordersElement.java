/*
 * Creates a WidthTypeElement for each of six side tags under namespace id 35. When they are
 * attached, four of them are kept in the top, bottom, left and right fields. Tags 2100 and 1005
 * are built and accepted but not stored. Any other tag falls through to the superclass, both when
 * creating and when attaching.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Uses some of the same tag ids as BorderSetElement2, for the same sides, but with
 * WidthTypeElement children, so don't copy cases between the two.
 */
public final class SideBordersElement extends ElementBase {
	
	public WidthTypeElement top;
	public WidthTypeElement bottom;
	public WidthTypeElement left;
	public WidthTypeElement right;
	
	public SideBordersElement(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			switch (tag.getId()) {
				// Children built by this class's createChild for these tags are all
				// WidthTypeElement instances, which matches every cast here. A repeated side keeps
				// the last child.
				case 1356:
					left = (WidthTypeElement) child;
					return;
				case 2100: return;
				case 2269:
					top = (WidthTypeElement) child;
					return;
				case 1005: return;
				case 1860:
					right = (WidthTypeElement) child;
					return;
				case 549:
					bottom = (WidthTypeElement) child;
					return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
	
	@Override
	public final ElementHandler createChild(int uriId, ElementId tag) {
		if (uriId == 35) {
			switch (tag.getId()) {
				case 2269: return new WidthTypeElement(uriId, tag);
				case 1005: return new WidthTypeElement(uriId, tag);
				case 1860: return new WidthTypeElement(uriId, tag);
				case 2100: return new WidthTypeElement(uriId, tag);
				case 1356: return new WidthTypeElement(uriId, tag);
				case 549: return new WidthTypeElement(uriId, tag);
			}
		}
		return super.createChild(uriId, tag);
	}
}
