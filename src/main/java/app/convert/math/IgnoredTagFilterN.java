/*
 * Accepts tag 16 children with ids 478, 764, 1006, 1199, 1952 and 2006 without storing them; every
 * other child goes to the inherited reportAttachError.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredTagFilterN extends ElementBase
{
	public IgnoredTagFilterN(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
		super(_tag, _eid);
	}

	@Override
	final public
		void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
	{
		// listed children are accepted and dropped
		switch (_childTag) {
		case 16: switch (_childEid.getId()) {
				case 478: return;
				case 764: return;
				case 1006: return;
				case 1199: return;
				case 1952: return;
				case 2006: return;
				default: break;
				}
			default: break;
		}
		// Reached for any tag other than 16 and for unlisted ids, because both defaults only
		// break.
		super.reportAttachError(_childTag, _childEid, _child);
	}
}
