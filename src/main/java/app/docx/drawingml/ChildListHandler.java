/*
 * Gathers depth-0 child handlers of six tags (1202, 2300, 2060, 807, 1694, 1177) into one private
 * list, in the order they attach. Three other tags are accepted without being kept, and every
 * other child goes to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class ChildListHandler extends ElementBase {
	public ChildListHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	/**
	 * The list stays null, not empty, until the first kept child arrives. Repeated tags each add
	 * their own entry.
	 */
	private List<ElementBase> children;
	
	private void addChild(ElementBase child) {
		// Created on first use, so an element with no kept children never allocates a list.
		if (children == null) children = new ArrayList<ElementBase>();
		children.add(child);
	}
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			case 1202:
				{
					// The cast to ElementBase throws ClassCastException if an attachee is some
					// other ElementHandler.
					addChild((ElementBase)attachee);
				}
				break;
			case 1204:
				{
					break;
				}
			case 1036:
				{
					break;
				}
			case 2300:
				{
					addChild((ElementBase)attachee);
				}
				break;
			case 2060:
				{
					addChild((ElementBase)attachee);
				}
				break;
			case 807:
				{
					addChild((ElementBase)attachee);
				}
				break;
			case 1694:
				{
					addChild((ElementBase)attachee);
				}
				break;
			case 1177:
				{
					addChild((ElementBase)attachee);
				}
				break;
			case 1593:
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
