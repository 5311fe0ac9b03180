/*
 * Collects every depth-0 child with tag 1205 into a public list of PositionHandler, in arrival
 * order. Any other child goes to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class PositionListHandler extends ElementBase {
	public PositionListHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	/**
	 * Null, not empty, when no 1205 child arrived, so readers must check for null before
	 * iterating.
	 */
	public List<PositionHandler> entries;
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			case 1205:
				{
					// Throws ClassCastException if the handler for 1205 is not a PositionHandler.
					PositionHandler entry = (PositionHandler)attachee;
					if (entries == null) entries = new ArrayList<PositionHandler>();
					entries.add(entry);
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
