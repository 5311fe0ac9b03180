/*
 * Collects every depth-0 child with tag 776 into a public list of NamedHandler, in arrival order.
 * Any other child goes to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class ShapeListHandler extends ElementBase {
	public ShapeListHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	/**
	 * Null, not empty, when no 776 child arrived; repeated children are all kept.
	 */
	public List<NamedHandler> items;
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			case 776:
				{
					// Throws ClassCastException if the handler for 776 is not a NamedHandler.
					NamedHandler item = (NamedHandler)attachee;
					if (items == null) items = new ArrayList<NamedHandler>();
					items.add(item);
				}
				break;
			default:
				super.reportAttachError(lvl, tag, attachee);
				return;
			}
			break;
		default:
			super.reportAttachError(lvl, tag, attachee);
			return;
		}
	}
}
