/*
 * Collects up to four border child handlers into the top, left, bottom and right fields.
 * createChild builds a WidthTypeElement for six element codes in namespace 35, and
 * reportAttachError takes each finished handler back and stores it by the same code, so the two
 * switches must list matching codes. Codes 1005 and 2100 get a handler but are dropped on attach,
 * and every other namespace or code falls through to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class CellBorders extends ElementBase
{
	/**
	 * Each side field holds the last handler attached with its code; a second one with the same
	 * code replaces the first.
	 */
	public WidthTypeElement top;
	public WidthTypeElement left;
	public WidthTypeElement bottom;
	public WidthTypeElement right;

	public CellBorders( int nsId, ElementId elemId )
	{
		super( nsId, elemId );
	}

	@Override
	public final
	void reportAttachError( int nsId, ElementId elemId, ElementHandler handler )
	{
		// Only namespace 35 is matched here, and the casts below throw ClassCastException if a
		// handler of another type arrives for these codes.
		if( nsId == 35 ) {
			switch( elemId.getCode() ) {
				case 549:
				{
					this.bottom = (WidthTypeElement)handler;
					return;
				}
				case 1005:
				case 2100:
				{
					return;
				}
				case 1356:
				{
					this.left = (WidthTypeElement)handler;
					return;
				}
				case 1860:
				{
					this.right = (WidthTypeElement)handler;
					return;
				}
				case 2269:
				{
					this.top = (WidthTypeElement)handler;
					return;
				}
			}
		}
		
		super.reportAttachError( nsId, elemId, handler );
	}

	@Override
	public final
	ElementHandler createChild( int nsId, ElementId elemId )
	{
		if( nsId == 35 ) {
			switch( elemId.getCode() ) {
				case 549:
				{
					return new WidthTypeElement( nsId, elemId );
				}
				case 1005:
				{
					return new WidthTypeElement( nsId, elemId );
				}
				case 1356:
				{
					return new WidthTypeElement( nsId, elemId );
				}
				case 1860:
				{
					return new WidthTypeElement( nsId, elemId );
				}
				case 2100:
				{
					return new WidthTypeElement( nsId, elemId );
				}
				case 2269:
				{
					return new WidthTypeElement( nsId, elemId );
				}
			}
		}
		
		return super.createChild( nsId, elemId );
	}
}
