/*
 * Accepts tag 16 children with ids 975, 1050 and 1157 without storing them; every other child is
 * handed to the inherited reportAttachError.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredTagFilterT extends ElementBase
{
	public IgnoredTagFilterT(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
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
				case 1050: return;
				case 1157: return;
				default: break;
				}
			default: break;
		}
		// Reached when the tag is not 16 or the id is unlisted, because both defaults only break.
		super.reportAttachError(_childTag, _childEid, _child);
	}
}
