/*
 * Accepts tag 16 children with id 764 without storing them; every other child is handed to the
 * inherited reportAttachError.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredTagFilterU extends ElementBase
{
	public IgnoredTagFilterU(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
		super(_tag, _eid);
	}

	@Override
	final public
		void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
	{
		// listed children are accepted and dropped
		switch (_childTag) {
		case 16: switch (_childEid.getId()) {
				case 764: return;
				default: break;
				}
			default: break;
		}
		// Any tag other than 16, or any id other than 764, falls through to this call.
		super.reportAttachError(_childTag, _childEid, _child);
	}
}
