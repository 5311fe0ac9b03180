/*
 * Builds and absorbs tag 35 children. createChild makes a BodyChildContainer for ids 861 and 1294,
 * and reportAttachError drops those two plus 1799 without keeping them. Other children are created
 * and reported through ElementBase.
 */
package app.convert.math;

import wordml.props.BodyChildContainer;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class MathRunHandler extends ElementBase
{
	public MathRunHandler(final int _tag, final com.syvinex.zmps.conversion.markup.ElementId _eid) {
		super(_tag, _eid);
	}

	@Override
	final public
		void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
	{
		// listed children are accepted and dropped
		switch (_childTag) {
		case 35: switch (_childEid.getId()) {
				case 861:
				case 1294:
				// 1799 is absorbed here even though createChild leaves its construction to the
				// inherited method.
				case 1799:
					return;
				default: break;
				}
			default: break;
		}
		super.reportAttachError(_childTag, _childEid, _child);
	}

	@Override
	final public
		com.syvinex.zmps.conversion.markup.ElementHandler createChild(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid)
	{
		switch (_childTag) {
		case 35: switch (_childEid.getId()) {
				case 861:
					return new BodyChildContainer(_childTag, _childEid);
				case 1294:
					return new BodyChildContainer(_childTag, _childEid);
				default: break;
				}
			default: break;
		}
		// Any tag other than 35, or an id such as 1799, is built by the inherited createChild.
		return super.createChild(_childTag, _childEid);
	}
}
