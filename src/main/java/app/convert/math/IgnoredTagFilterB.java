/*
 * Accepts tag 16 children with ids 665 and 764 without storing them; every other child is handed
 * to the inherited reportAttachError.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredTagFilterB extends ElementBase
{
	public IgnoredTagFilterB(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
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
				default: break;
				}
			default: break;
		}
		// Reached when the tag is not 16 or the id is unlisted, because both default branches only
		// break.
		super.reportAttachError(_childTag, _childEid, _child);
	}
}
