/*
 * Builds one style entry from a start tag and its children. onStartElement takes styleId, type
 * through StyleType.fromValue, and default from the main namespace; createChild makes a
 * StringValueElement for code 1529, and reportAttachError files finished child handlers into typed
 * fields by element code, appending 2216 children to a lazily made list. Sixteen codes are
 * accepted and dropped, and anything outside namespace 35 or the listed codes goes to ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;

public final class StyleElement extends ElementBase
{
	public DocumentBody runProps;
	public TableElementBase tableProps;
	public List<TypedElement2> children;
	public ExtendedPropertiesElement paragraphProps;
	public ExtendedPropertyElement cellProps;
	public String styleId;
	public StyleType styleType;
	public StringValueElement basedOn;
	/**
	 * Kept as a LiteralValue of the raw text rather than as a boolean.
	 */
	public LiteralValue isDefault;

	public StyleElement( int nsId, ElementId elemId )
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
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "default" );
		if( v != null ) {
			this.isDefault = new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "customStyle" );
		if( v != null ) {
			new LiteralValue( v );
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "styleId" );
		if( v != null ) {
			this.styleId = v;
		}
		
		v = atts.getValue( "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type" );
		if( v != null ) {
			// An absent type attribute leaves styleType null.
			this.styleType = StyleType.fromValue( v );
		}
		
		super.onStartElement( namespaceURI, localName, qName, atts );
	}

	@Override
	public final
	void reportAttachError( int nsId, ElementId elemId, ElementHandler handler )
	{
		if( nsId == 35 ) {
			switch( elemId.getCode() ) {
				// Accepted children that are not kept
				case 377:
				case 443:
				case 1237:
				case 1391:
				case 1414:
				case 1529:
				case 1537:
				case 1680:
				case 1681:
				case 1682:
				case 1778:
				case 1887:
				case 1951:
				case 2279:
				case 2316:
				case 2321:
				{
					return;
				}
				case 475:
				{
					// createChild leaves 475 to ElementBase, so the handler that arrives here must
					// be a StringValueElement or the cast throws ClassCastException.
					this.basedOn = (StringValueElement)handler;
					return;
				}
				case 2225:
				{
					this.cellProps = (ExtendedPropertyElement)handler;
					return;
				}
				case 1649:
				{
					this.paragraphProps = (ExtendedPropertiesElement)handler;
					return;
				}
				case 1799:
				{
					this.runProps = (DocumentBody)handler;
					return;
				}
				// Unlike the single-value fields, 2216 children accumulate in attach order, and
				// children stays null if none arrive.
				case 2216:
				{
					TypedElement2 n = (TypedElement2)handler;
					if( this.children == null ) {
						this.children = new ArrayList<TypedElement2>();
					}
					
					this.children.add( n );
					return;
				}
				// Shares code 2209 with ParagraphProperties, but here the handler is cast to
				// TableElementBase.
				case 2209:
				{
					this.tableProps = (TableElementBase)handler;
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
				case 1529:
				{
					return new StringValueElement( nsId, elemId );
				}
			}
		}
		
		return super.createChild( nsId, elemId );
	}
}
