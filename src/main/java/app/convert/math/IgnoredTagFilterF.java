/*
 * Accepts tag 16 children with ids 764, 1238, 1240, 1242, 1244 and 2117 to 2120 without storing
 * them; every other child goes to the inherited reportAttachError.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IgnoredTagFilterF extends ElementBase
{
	public IgnoredTagFilterF(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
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
				case 1238: return;
				case 1240: return;
				case 1242: return;
				case 1244: return;
				case 2117: return;
				case 2118: return;
				case 2119: return;
				case 2120: return;
				default: break;
				}
			default: break;
		}
		// Only exact ids match: 1239, for example, sits between listed ids but is not listed, so
		// it reaches this call.
		super.reportAttachError(_childTag, _childEid, _child);
	}
}
