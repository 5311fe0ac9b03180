/*
 * Reads one tab stop from its start tag: leader through TabLeader.fromValue, pos as a Measurement
 * and val through TabAlignment.fromValue, all from the main namespace. Absent attributes leave
 * their field null, and children are left to ElementBase. TabStopList creates these and gathers
 * them.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.Measurement;

public final class TabStop extends ElementBase
{
	public TabLeader leader;
	public Measurement position;
	public TabAlignment alignment;

	public TabStop( int nsId, ElementId elemId )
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
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "leader" );
		if( v != null ) {
			this.leader = TabLeader.fromValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pos" );
		if( v != null ) {
			this.position = new Measurement( v );
		}
		
		// The val attribute fills the alignment field.
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val" );
		if( v != null ) {
			this.alignment = TabAlignment.fromValue( v );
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
