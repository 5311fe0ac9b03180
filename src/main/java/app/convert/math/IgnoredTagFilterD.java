/*
 * Accepts tag 16 children with ids 764 and 1732 without storing them; every other child is handed
 * to the inherited reportAttachError.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredTagFilterD extends ElementBase
{
	public IgnoredTagFilterD(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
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
				case 1732: return;
				default: break;
				}
			default: break;
		}
		// Both defaults only break, so an unlisted id or a tag other than 16 ends up here.
		super.reportAttachError(_childTag, _childEid, _child);
	}
}
