/*
 * Reads the spacing attributes of a start tag in the WordprocessingML main namespace into typed
 * fields: after, before and line become Measurement values, the two autospacing flags become
 * LiteralValue, and lineRule becomes a LineSpacingRule through fromXmlValue. Each attribute is
 * optional and a missing one leaves its field null. No child codes are handled beyond ElementBase.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import com.syvinex.zmps.conversion.markup.Measurement;

public final class ParagraphSpacing extends ElementBase
{
	public Measurement after;
	public LiteralValue afterAutospacing;
	public Measurement before;
	public LiteralValue beforeAutospacing;
	/**
	 * line and lineRule are filled independently, so either may be set while the other stays null.
	 */
	public Measurement line;
	public LineSpacingRule lineRule;

	public ParagraphSpacing( int nsId, ElementId elemId )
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
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "after" );
		// SAX getValue returns null for an absent attribute, which is why every lookup is guarded
		// before parsing.
		if( v != null ) {
			this.after = new Measurement( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "afterAutospacing" );
		if( v != null ) {
			this.afterAutospacing = new LiteralValue( v );
		}
		
		// Parsed but not stored
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "afterLines" );
		if( v != null ) {
			parseBigInteger( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "before" );
		if( v != null ) {
			this.before = new Measurement( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "beforeAutospacing" );
		if( v != null ) {
			this.beforeAutospacing = new LiteralValue( v );
		}
		
		// Parsed but not stored
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "beforeLines" );
		if( v != null ) {
			parseBigInteger( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "line" );
		if( v != null ) {
			this.line = new Measurement( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lineRule" );
		if( v != null ) {
			this.lineRule = LineSpacingRule.fromXmlValue( v );
		}
		
		// Attributes are read before handing on to ElementBase, so the fields are already set when
		// the base start handling runs.
		super.onStartElement( namespaceURI, localName, qName, atts );
	}

	@Override
	public final
	void reportAttachError( int nsId, ElementId elemId, ElementHandler handler )
	{
		super.reportAttachError( nsId, elemId, handler );
	}
}
