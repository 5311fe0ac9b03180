/*
 * Holds no fields; the start tag is passed on to ElementBase after one attribute lookup, and
 * attaches of children are left to ElementBase as well.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoredValue extends ElementBase
{
	public IgnoredValue( int nsId, ElementId elemId )
	{
		super( nsId, elemId );
	}

	@Override
	public final
	void onStartElement( String namespaceURI,
		String localName,
		String qName,
		Attributes atts ) throws SAXException
	{
		// The value is read but not kept
		atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val" );
		
		super.onStartElement( namespaceURI, localName, qName, atts );
	}

	/**
	 * No child codes are matched, so each attach uses ElementBase's handling.
	 */
	@Override
	public final
	void reportAttachError( int nsId, ElementId elemId, ElementHandler handler )
	{
		super.reportAttachError( nsId, elemId, handler );
	}
}
