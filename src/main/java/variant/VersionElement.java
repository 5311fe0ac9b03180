/*
 * Reads the version attribute as the element opens, then runs the base start handling; of its
 * children only id 2352 in namespace 19 gets handling here, a binary conversion whose result is
 * dropped, and the rest go to the base class.
 */
package variant;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class VersionElement extends ElementBase {

    public VersionElement( int ns, ElementId id ) {
        super( ns, id );
    }
    
    @Override
    public final void onStartElement( String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
        // the attribute value is read but not kept
        attributes.getValue( "version");
        
        super.onStartElement( uri, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError( int ns, ElementId id, ElementHandler childHandler ){

        if( ns == 19 ){
            switch( id.getId() ){
                
                // The cast throws ClassCastException if the handler under this id does not extend
                // ElementBase.
                case 2352:
                    ((ElementBase) childHandler).asBinary();                    
                    return;
                    
            }
        }
        
        super.reportAttachError( ns, id, childHandler );        
    }
    
}
