/*
 * Accepts tag 16 children with ids 384, 555, 764, 877, 1541 and 1628 without storing them; every
 * other child is handed to the inherited reportAttachError.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredTagFilterH extends ElementBase
{
	public IgnoredTagFilterH(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
		super(_tag, _eid);
	}

	@Override
	final public
		void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
	{
		// listed children are accepted and dropped
		switch (_childTag) {
		case 16: switch (_childEid.getId()) {
				case 384: return;
				case 555: return;
				case 764: return;
				case 877: return;
				case 1541: return;
				case 1628: return;
				default: break;
				}
			default: break;
		}
		// Both defaults only break, so any child not matched above is reported through
		// ElementBase.
		super.reportAttachError(_childTag, _childEid, _child);
	}
}
