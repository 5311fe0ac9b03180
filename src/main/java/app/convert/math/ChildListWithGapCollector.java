/*
 * Gathers tag 16 children with id 975 into a list as MathContainerCollector, in arrival order. Id
 * 1021 children are dropped without being stored, and anything else is passed to the inherited
 * reportAttachError.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import java.util.ArrayList;
import java.util.List;

public final class ChildListWithGapCollector extends ElementBase
{
	public ChildListWithGapCollector(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
		super(_tag, _eid);
	}

	@Override
	final public
		void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
	{
		switch (_childTag) {
		case 16: switch (_childEid.getId()) {
				case 975: {
						// The cast throws ClassCastException if a 975 child is some other handler
						// type.
						final MathContainerCollector _this = (MathContainerCollector) _child;
						if (children == null) // lazy initialization
							children = new ArrayList<MathContainerCollector>();

						children.add(_this);
					} return;
				case 1021:
					return;
				default: break;
				}
			default: break;
		}
		super.reportAttachError(_childTag, _childEid, _child);
	}


	/**
	 * Null while no 975 child has arrived, so code reading it must allow for a missing list rather
	 * than an empty one.
	 */
	private List<MathContainerCollector> children;
}
