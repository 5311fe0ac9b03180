/*
 * Holds at most one UriExtensionHandler, taken from depth-0 tag 1175; every other child is passed
 * to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ExtensionWrapperHandler extends ElementBase {
	public ExtensionWrapperHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	/**
	 * Null until tag 1175 attaches; a second 1175 child replaces the first.
	 */
	public UriExtensionHandler extension;
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			case 1175:
				{
					// Throws ClassCastException if the handler for 1175 is not a
					// UriExtensionHandler.
					extension = (UriExtensionHandler)attachee;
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
