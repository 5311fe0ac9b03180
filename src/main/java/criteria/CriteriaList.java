/*
 * Gathers child elements reported to it through reportAttachError, keeping each one from namespace
 * 11 with id 646 as a Criterion in attach order; any other child report is passed unchanged to the
 * base class.
 */
package criteria;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

/** Collects the criterion children of this element. */
public final class CriteriaList extends ElementBase {

    public CriteriaList( int ns, ElementId id ){
        super( ns, id);
    }

    /**
     * Null until the first matching child arrives, so a list with no criterion children never
     * allocates one.
     */
    private List<Criterion> criteria;
    
    @Override
    public final void reportAttachError( int ns, ElementId id, ElementHandler childHandler ){
        
        if( ns == 11 ){
            switch( id.getId() ){
                
                case 646:
                    if( criteria == null ){
                        criteria = new ArrayList<Criterion>();                    
                    }
                    criteria.add( (Criterion) childHandler );
                    return;
            }
        }
        
        super.reportAttachError( ns, id, childHandler );        
    }
}
