/*
 * Keeps up to six border handlers, one per side plus insideH and insideV, filed by element code in
 * reportAttachError. createChild builds a BorderProperties only for code 2100, which
 * reportAttachError then drops along with 1005. The six stored codes use whatever
 * ElementBase.createChild produces, and the casts throw ClassCastException unless that handler is
 * a BorderProperties.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TableBorders extends ElementBase
{
	public BorderProperties top;
	public BorderProperties left;
	public BorderProperties bottom;
	public BorderProperties right;
	public BorderProperties insideH;
	public BorderProperties insideV;

	public TableBorders( int nsId, ElementId elemId )
	{
		super( nsId, elemId );
	}

	@Override
	public final
	void reportAttachError( int nsId, ElementId elemId, ElementHandler handler )
	{
		if( nsId == 35 ) {
			switch( elemId.getCode() ) {
				// Uses the same side codes as CellBorders, but casts to BorderProperties instead
				// of WidthTypeElement; a repeated code replaces the stored handler.
				case 549:
				{
					this.bottom = (BorderProperties)handler;
					return;
				}
				case 1005:
				case 2100:
				{
					return;
				}
				case 1295:
				{
					this.insideH = (BorderProperties)handler;
					return;
				}
				case 1296:
				{
					this.insideV = (BorderProperties)handler;
					return;
				}
				case 1356:
				{
					this.left = (BorderProperties)handler;
					return;
				}
				case 1860:
				{
					this.right = (BorderProperties)handler;
					return;
				}
				case 2269:
				{
					this.top = (BorderProperties)handler;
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
				case 2100:
				{
					return new BorderProperties( nsId, elemId );
				}
			}
		}
		
		return super.createChild( nsId, elemId );
	}
}
