/*
 * Keeps nothing. At depth 0 it accepts tags 2125, 1591, 2065 and 1036 and drops them, while other
 * tags and deeper children go to ElementBase.reportAttachError.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipHandlerL extends ElementBase {
	public SkipHandlerL(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		case 0:
			// Every listed case only breaks, so the listed tags end here without reaching the base
			// class.
			switch (tag.getId()) {
			case 2125:
				{
					break;
				}
			case 1591:
				{
					break;
				}
			case 2065:
				{
					break;
				}
			case 1036:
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
