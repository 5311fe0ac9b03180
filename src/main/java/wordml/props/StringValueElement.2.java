package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Keeps the val attribute of one element as a plain string.
 */
public final class StringValueElement extends ElementBase
{
	public String value;

	public StringValueElement( int nsId, ElementId elemId )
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
		String v;
		
		// value stays null when val is absent. Otherwise it is stored as is, with no conversion.
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val" );
		if( v != null ) {
			this.value = v;
		}
		
		super.onStartElement( namespaceURI, localName, qName, atts );
	}

	@Override
	public final
	void reportAttachError( int nsId, ElementId elemId, ElementHandler handler )
	{
		// Children are not kept.
		super.reportAttachError( nsId, elemId, handler );
	}
}
