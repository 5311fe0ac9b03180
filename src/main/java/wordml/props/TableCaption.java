/*
 * A table caption element that adds no fields; after two attribute lookups, its start tag and
 * children are handled by ElementBase.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TableCaption extends ElementBase
{
	public TableCaption( int nsId, ElementId elemId )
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
		// The values are read but not kept
		atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "caption" );
		atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name" );
		
		super.onStartElement( namespaceURI, localName, qName, atts );
	}

	@Override
	public final
	void reportAttachError( int nsId, ElementId elemId, ElementHandler handler )
	{
		// No child codes are accepted here, so each attach is left to ElementBase.
		super.reportAttachError( nsId, elemId, handler );
	}
}
