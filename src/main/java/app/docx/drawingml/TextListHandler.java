/*
 * Gathers the text of each depth-0 child with tag 1226 into a private list, in arrival order.
 * Every other child goes to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class TextListHandler extends ElementBase {
	public TextListHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	/**
	 * Holds strings rather than the child handlers, and stays null until the first 1226 child
	 * arrives.
	 */
	private List<String> texts;
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			case 1226:
				{
					// The text is read when the child is attached, so it is whatever that handler
					// holds at that moment. The cast throws ClassCastException for a
					// non-ElementBase attachee.
					String s = ((ElementBase)attachee).getText();
					if (texts == null) texts = new ArrayList<String>();
					texts.add(s);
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
