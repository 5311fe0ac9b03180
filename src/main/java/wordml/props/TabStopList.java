/*
 * Gathers tab stops in document order: createChild makes a TabStop for code 2171 in namespace 35,
 * and reportAttachError appends that handler to tabStops. Other codes go to ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TabStopList extends ElementBase
{
	/**
	 * Created on the first append, so an element with no tab stops leaves it null; stops sharing a
	 * position are all kept.
	 */
	public List<TabStop> tabStops;

	public TabStopList( int nsId, ElementId elemId )
	{
		super( nsId, elemId );
	}

	@Override
	public final
	void reportAttachError( int nsId, ElementId elemId, ElementHandler handler )
	{
		if( nsId == 35 ) {
			switch( elemId.getCode() ) {
				case 2171:
				{
					TabStop n = (TabStop)handler;
					if( this.tabStops == null ) {
						this.tabStops = new ArrayList<TabStop>();
					}
					
					this.tabStops.add( n );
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
				case 2171:
				{
					return new TabStop( nsId, elemId );
				}
			}
		}
		
		return super.createChild( nsId, elemId );
	}
}
