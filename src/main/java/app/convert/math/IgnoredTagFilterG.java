/*
 * Accepts tag 16 children with ids 551 and 975 without storing them; every other child is handed
 * to the inherited reportAttachError.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredTagFilterG extends ElementBase
{
	public IgnoredTagFilterG(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
		super(_tag, _eid);
	}

	@Override
	final public
		void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
	{
		// listed children are accepted and dropped
		switch (_childTag) {
		case 16: switch (_childEid.getId()) {
				case 551: return;
				case 975: return;
				default: break;
				}
			default: break;
		}
		// Reached when the tag is not 16 or the id is unlisted, because both defaults only break.
		super.reportAttachError(_childTag, _childEid, _child);
	}
}
