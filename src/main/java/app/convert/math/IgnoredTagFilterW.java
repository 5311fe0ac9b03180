/*
 * Accepts tag 16 children with ids 665, 764, 1732 and 2362 without storing them; every other child
 * is handed to the inherited reportAttachError.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredTagFilterW extends ElementBase
{
	public IgnoredTagFilterW(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
		super(_tag, _eid);
	}

	@Override
	final public
		void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
	{
		// listed children are accepted and dropped
		switch (_childTag) {
		case 16: switch (_childEid.getId()) {
				case 665: return;
				case 764: return;
				case 1732: return;
				case 2362: return;
				default: break;
				}
			default: break;
		}
		// Reached when the tag is not 16 or the id is not one of the four listed, because both
		// defaults only break.
		super.reportAttachError(_childTag, _childEid, _child);
	}
}
