/*
 * Collects style entries: createChild builds a StyleElement for code 2125 in namespace 35, and
 * reportAttachError appends each finished one to styles in arrival order. Codes 931 and 1343 are
 * accepted without being kept, and the rest go to ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class StyleList extends ElementBase
{
	/**
	 * Null until the first StyleElement attaches, so an empty list element leaves it null.
	 */
	public List<StyleElement> styles;

	public StyleList( int nsId, ElementId elemId )
	{
		super( nsId, elemId );
	}

	@Override
	public final
	void reportAttachError( int nsId, ElementId elemId, ElementHandler handler )
	{
		if( nsId == 35 ) {
			switch( elemId.getCode() ) {
				case 931:
				case 1343:
				{
					return;
				}
				case 2125:
				{
					StyleElement n = (StyleElement)handler;
					if( this.styles == null ) {
						this.styles = new ArrayList<StyleElement>();
					}
					
					this.styles.add( n );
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
				case 2125:
				{
					return new StyleElement( nsId, elemId );
				}
			}
		}
		
		return super.createChild( nsId, elemId );
	}
}
