/*
 * Holds the parts of one style entry in separate fields: a background handler, an extension list,
 * an EffectContainer2, a point list and a link list. Each is stored from the child reported with
 * its own token at elementType 4. Any other token, or another elementType, goes to the base class.
 * A second child with the same token replaces the first.
 */
package app.conversion.model;

import app.docx.drawingml.ChildRefHandler;
import app.docx.drawingml.EffectContainer2;
import app.docx.drawingml.ValueList;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class StyleEntry extends ElementBase
{
	public ChildRefHandler background;
	public LinkList linkList;
	public ValueList extensionList;
	/**
	 * Null until token 1773 is reported; each cast below throws ClassCastException if the child is
	 * not the field's class.
	 */
	public PointList pointList;
	public EffectContainer2 whole;

	public StyleEntry(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void reportAttachError(int elementType, ElementId id, ElementHandler key)
	{
		switch(id.getToken())
		{
			default:

				super.reportAttachError(elementType, id, key);

				break;

			// The background's fill and effects.
			case 491:

				if(elementType == 4)
				{
					background = (ChildRefHandler) key;
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			// The extension list, which names the diagram's drawing part.
			case 1036:

				// Here token 1036 at elementType 4 is kept as extensionList, while the other
				// classes in this package accept and drop it.
				if(elementType == 4)
				{
					extensionList = (ValueList) key;
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 2393:

				if(elementType == 4)
				{
					whole = (EffectContainer2) key;
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 1773:

				if(elementType == 4)
				{
					pointList = (PointList) key;
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			// The whole LinkList arrives under token 806, while LinkList itself uses 805 for each
			// LinkEntry inside it.
			case 806:

				if(elementType == 4)
				{
					linkList = (LinkList) key;
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;
		}
	}
}
