/*
 * Handles a style-settings start tag by looking up sixteen attributes of the WordprocessingML main
 * namespace: fifteen are each passed to a new LiteralValue, and val goes through parseHexBinary.
 * The class declares no fields of its own, and child attaches go straight to ElementBase.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;

public final class StyleSettings extends ElementBase
{
	public StyleSettings( int nsId, ElementId elemId )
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
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "allStyles" );
		// Each attribute is optional; SAX getValue returns null when it is absent, and the guard
		// skips the construction in that case.
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "alternateStyleNames" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "clearFormatting" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "customStyles" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "directFormattingOnNumbering" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "directFormattingOnParagraphs" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "directFormattingOnRuns" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "directFormattingOnTables" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "headingStyles" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "latentStyles" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numberingStyles" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "stylesInUse" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tableStyles" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "top3HeadingStyles" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		// val is the one attribute read as hexBinary rather than as a LiteralValue.
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val" );
		if( v != null ) {
			parseHexBinary( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "visibleStyles" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		// Runs after all attribute lookups, so any exception raised while parsing an attribute
		// happens before ElementBase sees the start tag.
		super.onStartElement( namespaceURI, localName, qName, atts );
	}

	@Override
	public final
	void reportAttachError( int nsId, ElementId elemId, ElementHandler handler )
	{
		super.reportAttachError( nsId, elemId, handler );
	}
}
