/*
 * Collects border handlers from children attached under namespace id 35 and keeps six of them in
 * public fields for later readers. Four more recognised tags are accepted but not stored. Anything
 * else goes to the superclass. createChild supplies a BorderProperties only for tag 2100 and
 * leaves every other tag to the superclass factory.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BorderSetElement2 extends ElementBase {
	
	public BorderProperties insideVBorder;
	public BorderProperties rightBorder;
	public BorderProperties leftBorder;
	public BorderProperties insideHBorder;
	public BorderProperties topBorder;
	public BorderProperties bottomBorder;
	
	public BorderSetElement2(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		// Each kept tag overwrites its field, so a repeated side keeps the last child. A child of
		// another class fails the cast with ClassCastException.
		if (uriId == 35) {
			switch (tag.getId()) {
				case 1356:
					leftBorder = (BorderProperties) child;
					return;
				case 2261: return;
				case 2100: return;
				case 2277: return;
				case 1296:
					insideVBorder = (BorderProperties) child;
					return;
				case 2269:
					topBorder = (BorderProperties) child;
					return;
				case 1005: return;
				case 549:
					bottomBorder = (BorderProperties) child;
					return;
				case 1860:
					rightBorder = (BorderProperties) child;
					return;
				case 1295:
					insideHBorder = (BorderProperties) child;
					return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
	
	@Override
	public final ElementHandler createChild(int uriId, ElementId tag) {
		if (uriId == 35) {
			switch (tag.getId()) {
				case 2100: return new BorderProperties(uriId, tag);
			}
		}
		return super.createChild(uriId, tag);
	}
}
