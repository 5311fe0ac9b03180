/*
 * Reads the itemID attribute in the customXml namespace when the element opens, then defers to the
 * base class; a child from namespace 13 with id 1933 is accepted and ignored, and every other
 * child report goes to the base class.
 */
package customxml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ItemIdElement extends ElementBase {

    public ItemIdElement( int ns, ElementId id ) {
        super( ns, id );
    }
    
    @Override
    public final void onStartElement( String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
        // the namespaced attribute value is read but not kept
        attributes.getValue( "http://schemas.openxmlformats.org/officeDocument/2006/customXml", "itemID" );
        
        super.onStartElement( uri, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError( int ns, ElementId id, ElementHandler childHandler ){
        
        if( ns == 13 ){
            switch( id.getId() ){
                
                case 1933:
                    return;
            }
        }
        
        super.reportAttachError( ns, id, childHandler );        
    }
}
