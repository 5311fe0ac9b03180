/*
 * Reads two optional attributes of the WordprocessingML main namespace from the start tag, keeping
 * char as bytes from parseHexBinary and font as the raw string, before ElementBase handles the
 * start. Children get no handling of their own.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FontElement extends ElementBase
{
	public byte[] charBytes;
	public String fontName;

	public FontElement( int nsId, ElementId elemId )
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
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "char" );
		// An absent attribute leaves its field null, so callers must check both fields before use.
		if( v != null ) {
			this.charBytes = parseHexBinary( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "font" );
		if( v != null ) {
			this.fontName = v;
		}
		
		super.onStartElement( namespaceURI, localName, qName, atts );
	}

	@Override
	public final
	void reportAttachError( int nsId, ElementId elemId, ElementHandler handler )
	{
		super.reportAttachError( nsId, elemId, handler );
	}
}
