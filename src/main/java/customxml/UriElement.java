/*
 * Reads the uri attribute from the customXml namespace as the element opens and then runs the base
 * start handling; it adds no child handling, so every child report goes straight to the base
 * class.
 */
package customxml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class UriElement extends ElementBase {

    public UriElement( int ns, ElementId id ) {
        super( ns, id );
    }
    
    @Override
    public final void onStartElement( String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
        // the namespaced attribute value is read but not kept
        attributes.getValue( "http://schemas.openxmlformats.org/officeDocument/2006/customXml", "uri" );
        
        super.onStartElement( uri, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError( int ns, ElementId id, ElementHandler childHandler ){
        super.reportAttachError( ns, id, childHandler );
    }
}
