/*
 * Stores three tag 16 children in public fields by id: 866 into denominator, 1051 into properties
 * and 1576 into numerator. Each field stays null until its child is reported, and other children
 * go to the inherited method.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class MathTripleParts extends ElementBase
{
	public MathContainerCollector denominator;
	public MathPropertiesHandler properties;
	public MathContainerCollector numerator;

	public MathTripleParts(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
		super(_tag, _eid);
	}

	@Override
	final public
		void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
	{
		switch (_childTag) {
		case 16: switch (_childEid.getId()) {
				case 866:
					// A later child with the same id replaces the earlier one, and a child of the
					// wrong class throws ClassCastException.
					denominator = (MathContainerCollector) _child;
					return;
				case 1051:
					properties = (MathPropertiesHandler) _child;
					return;
				case 1576:
					numerator = (MathContainerCollector) _child;
					return;
				default: break;
				}
			default: break;
		}
		super.reportAttachError(_childTag, _childEid, _child);
	}
}
