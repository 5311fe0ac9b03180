/*
 * Keeps nothing. At depth 0 it accepts tags 1036, 2337, 2293 and 2423, and every other child goes
 * to ElementBase. Like SkipHandlerO, it builds a Transform2D for tag 2423 itself.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipHandlerV extends ElementBase {
	public SkipHandlerV(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			case 1036:
				{
					break;
				}
			case 2337:
				{
					break;
				}
			case 2293:
				{
					break;
				}
			// The Transform2D created below for this tag arrives here and is accepted without
			// being stored in this class.
			case 2423:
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
	
	@Override
	public final ElementHandler createChild(int lvl, ElementId tag) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			// This is the only tag built here; other depth-0 tags and deeper children use the base
			// class's factory.
			case 2423:
				return new Transform2D(lvl, tag);
			default:
				return super.createChild(lvl, tag);
			}
		default:
			return super.createChild(lvl, tag);
		}
	}
}
