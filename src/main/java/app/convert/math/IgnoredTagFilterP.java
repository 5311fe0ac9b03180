/*
 * Accepts tag 16 children with ids 473, 764, 1476, 1601, 1802 and 1803 without storing them; every
 * other child goes to the inherited reportAttachError.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredTagFilterP extends ElementBase
{
	public IgnoredTagFilterP(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
		super(_tag, _eid);
	}

	@Override
	final public
		void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
	{
		// listed children are accepted and dropped
		switch (_childTag) {
		case 16: switch (_childEid.getId()) {
				case 473: return;
				case 764: return;
				case 1476: return;
				case 1601: return;
				case 1802: return;
				case 1803: return;
				default: break;
				}
			default: break;
		}
		// Any child not matched above, including 1801 or 1804 next to the listed pair, ends up
		// here.
		super.reportAttachError(_childTag, _childEid, _child);
	}
}
