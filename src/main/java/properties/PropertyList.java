/*
 * Gathers PropertyElement children reported from namespace 12 with id 1761, keeping them in attach
 * order, and hands every other child report to the base class.
 */
package properties;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

/** Collects the property children of this element. */
public final class PropertyList extends ElementBase {

    public PropertyList( int ns, ElementId id ) {
        super( ns, id );
    }

    /**
     * Null until the first property child arrives; a handler under that id that is not a
     * PropertyElement makes the cast throw ClassCastException.
     */
    private List<PropertyElement> properties;
    
    @Override
    public final void reportAttachError( int ns, ElementId id, ElementHandler childHandler ){
        
        if( ns == 12 ){
            switch( id.getId() ){
                
                case 1761:
                    if( properties == null ){
                        properties = new ArrayList<PropertyElement>();                    
                    }
                    properties.add( (PropertyElement) childHandler );
                    return;
            }
        }
        
        super.reportAttachError( ns, id, childHandler );        
    }
}
