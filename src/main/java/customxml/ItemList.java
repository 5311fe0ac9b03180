/*
 * Gathers the UriElement children reported from namespace 13 with id 1932, in attach order, and
 * passes every other child report to the base class.
 */
package customxml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

/** Collects the uri children of this element. */
public final class ItemList extends ElementBase {

    public ItemList( int ns, ElementId id ) {
        super( ns, id );
    }

    /**
     * Stays null until the first matching child; a handler under that id that is not a UriElement
     * makes the cast throw ClassCastException.
     */
    private List<UriElement> items;
    
    @Override
    public final void reportAttachError( int ns, ElementId id, ElementHandler childHandler ){
        
        if( ns == 13 ){
            switch( id.getId() ){
                
                case 1932:
                    if( items == null ){
                        items = new ArrayList<UriElement>();                    
                    }
                    items.add( (UriElement) childHandler );
                    return;
            }
        }
        
        super.reportAttachError( ns, id, childHandler );        
    }
}
