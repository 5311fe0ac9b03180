/*
 * Adds nothing of its own: a child at any depth and with any tag is handed to
 * ElementBase.reportAttachError, and start handling and child creation are inherited.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PassThroughHandlerG extends ElementBase {
	public PassThroughHandlerG(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		default:
			super.reportAttachError(lvl, tag, attachee);
			return;
		}
	}
	
}
