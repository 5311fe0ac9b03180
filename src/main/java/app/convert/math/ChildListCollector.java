/*
 * Gathers some tag 16 children into a list. Id 975 children are kept as MathContainerCollector in
 * arrival order, id 814 children are dropped, and every other child goes to the inherited
 * reportAttachError.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import java.util.ArrayList;
import java.util.List;

public final class ChildListCollector extends ElementBase
{
	public ChildListCollector(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
		super(_tag, _eid);
	}

	@Override
	final public
		void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
	{
		switch (_childTag) {
		case 16: switch (_childEid.getId()) {
				case 814: return;
				case 975: {
						// A 975 child of any other class fails here with ClassCastException.
						final MathContainerCollector _this = (MathContainerCollector) _child;
						if (children == null)
							children = new ArrayList<MathContainerCollector>();
						children.add(_this);
					} return;
				default: break;
				}
			default: break;
		}
		super.reportAttachError(_childTag, _childEid, _child);
	}


	/**
	 * Stays null until the first 975 child arrives; if the same child is reported more than once,
	 * each report adds another entry.
	 */
	private List<MathContainerCollector> children;
}
