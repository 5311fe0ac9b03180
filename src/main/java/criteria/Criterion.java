/*
 * Checks a criterion element's attributes as it opens, then passes the start event to the base
 * class; every child report goes straight to the base class.
 */
package criteria;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Criterion extends ElementBase {

    public Criterion( int ns, ElementId id ) {
        super( ns, id );
    }
    
    @Override
    public final void onStartElement( String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
        // attribute values are read but not kept; an unknown relation is rejected
        attributes.getValue( "name");
        {
            // A null result means the attribute is absent and the check is skipped; otherwise any
            // code but ge, le, gt, lt or eq throws before super.onStartElement, so the base start
            // handling never runs.
            String s = attributes.getValue( "relation");
            if( s != null ){
                Operator.fromCode( s );
            }
        }
        attributes.getValue( "val");
        attributes.getValue( "vocabulary");
        
        super.onStartElement( uri, localName, qName, attributes);        
    }
    
    @Override
    public final void reportAttachError( int ns, ElementId id, ElementHandler childHandler ){
        super.reportAttachError( ns, id, childHandler );
    }
}
