/*
 * A ListElement that also accepts child code 2203 in namespace 35 without storing it; every other
 * attach goes to ListElement.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ParagraphMarkProperties extends ListElement
{
	public ParagraphMarkProperties( int nsId, ElementId elemId )
	{
		super( nsId, elemId );
	}

	@Override
	public final
	void reportAttachError( int nsId, ElementId elemId, ElementHandler handler )
	{
		if( nsId == 35 ) {
			switch( elemId.getCode() ) {
				case 2203:
				{
					return;
				}
			}
		}
		
		super.reportAttachError( nsId, elemId, handler );
	}
}
