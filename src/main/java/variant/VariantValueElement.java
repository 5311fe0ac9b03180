/*
 * Handles a variant value element by dispatching each child reported from namespace 19: typed
 * values run their converter and the result is dropped, some ids are accepted without any call,
 * and everything else goes to the base class. It keeps no state and has no attribute handling of
 * its own.
 */
package variant;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class VariantValueElement extends ElementBase {

    public VariantValueElement( int ns, ElementId id ) {
        super( ns, id );
    }
    
    @Override
    public final void reportAttachError( int ns, ElementId id, ElementHandler childHandler ){
        
        // typed value children are converted and then dropped
        if( ns == 19 ){
            // The id-to-converter mapping matches PropertyElement's case for case, just listed in
            // a different order; the only extra accepted id is 2357.
            switch( id.getId() ){
                
                // Ids 1065, 1575, 425 and the group further down return at once, so the child is
                // accepted but never read.
                case 1065:
                    return;
                    
                // Every cast assumes the handler under these ids extends ElementBase; any other
                // handler throws ClassCastException.
                case 1298:
                    ((ElementBase) childHandler).asIntegerObject();
                    return;
                    
                case 1575:
                    return;
                    
                case 534:
                    ((ElementBase) childHandler).asBooleanObject();
                    return;
                    
                case 1270:
                    ((ElementBase) childHandler).asIntegerObject();
                    return;
                    
                case 848:
                    ((ElementBase) childHandler).asBigDecimal();
                    return;
                    
                case 425:
                    return;
                    
                case 1792:
                    ((ElementBase) childHandler).asDoubleObject();
                    return;
                    
                case 1268:
                    ((ElementBase) childHandler).asByteObject();
                    return;
                    
                // Binary ids are split over two places, this group and the single cases 1607 and
                // 515 below, all reaching asBinary.
                case 1635:
                case 2113:
                case 1634:
                case 2105:
                    ((ElementBase) childHandler).asBinary();
                    return;
                    
                case 1269:
                    ((ElementBase) childHandler).asShortObject();
                    return;
                    
                case 686:
                    ((ElementBase) childHandler).getText();
                    return;
                    
                case 2312:
                    ((ElementBase) childHandler).asShortObject();
                    return;
                    
                case 2317:
                    ((ElementBase) childHandler).asLongObject();
                    return;
                    
                case 1028:
                    ((ElementBase) childHandler).getText();
                    return;
                    
                case 1607:
                    ((ElementBase) childHandler).asBinary();
                    return;
                    
                // 2357 appears here but not in PropertyElement, so a property element reporting
                // the same child passes it to the base class instead.
                case 2357:
                case 2359:
                case 2373:
                case 1002:
                case 832:
                    return;
                    
                case 1418:
                    ((ElementBase) childHandler).getText();
                    return;
                    
                case 1271:
                    ((ElementBase) childHandler).asLongObject();
                    return;
                    
                case 809:
                    ((ElementBase) childHandler).getText();
                    return;
                    
                case 1791:
                    ((ElementBase) childHandler).asFloatObject();
                    return;
                    
                case 1419:
                    ((ElementBase) childHandler).getText();
                    return;
                    
                // 1298, 1270 and 2313 all end in asIntegerObject though spread across the switch;
                // the same holds for the long ids 2317, 1271 and 2314.
                case 2313:
                    ((ElementBase) childHandler).asIntegerObject();
                    return;
                    
                case 2315:
                    ((ElementBase) childHandler).asBigInteger();
                    return;
                    
                case 559:
                    ((ElementBase) childHandler).getText();
                    return;
                    
                case 515:
                    ((ElementBase) childHandler).asBinary();
                    return;
                    
                case 2314:
                    ((ElementBase) childHandler).asLongObject();
                    return;
                    
            }
        }
        
        // Reached for any other namespace and for namespace 19 ids with no case.
        super.reportAttachError( ns, id, childHandler );        
    }
    
}
