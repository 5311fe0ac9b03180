/*
 * Accepts tag 16 children with ids 975 and 1191 without storing them; every other child is handed
 * to the inherited reportAttachError.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredTagFilterV extends ElementBase
{
	public IgnoredTagFilterV(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
		super(_tag, _eid);
	}

	@Override
	final public
		void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
	{
		// listed children are accepted and dropped
		switch (_childTag) {
		case 16: switch (_childEid.getId()) {
				case 975: return;
				case 1191: return;
				default: break;
				}
			default: break;
		}
		// Both defaults only break, so unmatched children are reported through ElementBase.
		super.reportAttachError(_childTag, _childEid, _child);
	}
}
