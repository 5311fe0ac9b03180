/*
 * Holds no state and adds no handling: its one override passes each child report unchanged to the
 * base class, so the base decides which children are accepted.
 */
package variant;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class VectorElement extends ElementBase {

    public VectorElement( int ns, ElementId id ) {
        super( ns, id );
    }

    
    @Override
    public final void reportAttachError( int ns, ElementId id, ElementHandler childHandler ){
        super.reportAttachError( ns, id, childHandler );        
    }
}
