/*
 * Stores six depth-0 children in public fields, one field per tag, and passes unlisted tags and
 * deeper children to ElementBase. Two tags share the FormulaList type but fill separate fields.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeRefsHandler extends ElementBase {
	public ShapeRefsHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	/**
	 * Each field is null until its tag attaches; a repeated tag overwrites the earlier child.
	 */
	public FormulaList outline;
	public FormulaList effect;
	public PathBounds shapeStyle;
	public ChildElementList geometry;
	public PathSegmentList scene;
	public GradientStops fill;
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		switch (lvl) {
		case 0:
			switch (tag.getId()) {
			// Tags 451 and 1167 both yield a FormulaList, so only this case mapping tells outline
			// apart from effect. Swapping the cases would swap the two fields without any cast
			// failing.
			case 451:
				{
					outline = (FormulaList)attachee;
				}
				break;
			case 1167:
				{
					effect = (FormulaList)attachee;
				}
				break;
			case 1824:
				{
					shapeStyle = (PathBounds)attachee;
				}
				break;
			case 372:
				{
					geometry = (ChildElementList)attachee;
				}
				break;
			case 1672:
				{
					scene = (PathSegmentList)attachee;
				}
				break;
			case 806:
				{
					fill = (GradientStops)attachee;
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
