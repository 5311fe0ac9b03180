/*
 * Keeps nothing. At depth 0 it accepts tags 587 and 585 and drops them, and every other child goes
 * to ElementBase.reportAttachError.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipHandlerQ extends ElementBase {
	public SkipHandlerQ(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			// Removing either case would route that tag to the base class.
			case 587:
				{
					break;
				}
			case 585:
				{
					break;
				}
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
