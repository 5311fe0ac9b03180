/*
 * Handles one property element: when it opens it reads its fmtid, linkTarget, name and pid
 * attributes, and as typed value children are reported from namespace 19 it runs the matching
 * conversion on each. The children it knows are grouped by the converter they need, and each
 * call's result is discarded, so only the conversion call itself has any effect. Children it does
 * not list, or that come from another namespace, go to the base class.
 */
package properties;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PropertyElement extends ElementBase {

    public PropertyElement( int ns, ElementId id ) {
        super( ns, id );
    }
    
    @Override
    public final void onStartElement( String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
        // attribute values are read but not kept; a malformed pid is rejected
        attributes.getValue( "fmtid");
        attributes.getValue( "linkTarget");
        attributes.getValue( "name");
        {
            // Integer.parseInt accepts an optional sign and decimal digits only, so "3" passes
            // while "3.0", "0x3" or "2147483648" throw NumberFormatException before
            // super.onStartElement runs.
            String s = attributes.getValue( "pid");
            if( s != null ){
                Integer.parseInt( s );
            }
        }
        
        super.onStartElement( uri, localName, qName, attributes);
    }
    
    @Override
    public final void reportAttachError( int ns, ElementId id, ElementHandler childHandler ){
        
        // typed value children are converted and then dropped
        if( ns == 19 ){
            switch( id.getId() ){
                
                // The cast assumes every handler reported in namespace 19 under these ids is an
                // ElementBase; any other handler type throws ClassCastException.
                case 2113:
                case 1635:
                case 1634:
                case 515:
                case 1607:
                case 2105:
                    ((ElementBase) childHandler).asBinary();
                    return;
                    
                case 534:
                    ((ElementBase) childHandler).asBooleanObject();
                    return;
                    
                case 848:
                    ((ElementBase) childHandler).asBigDecimal();
                    return;
                    
                case 1268:
                    ((ElementBase) childHandler).asByteObject();
                    return;
                    
                // Cases that call the same converter are kept apart, e.g. 1269 and 2312 both reach
                // asShortObject and 1270, 1298 and 2313 all reach asIntegerObject, so merging them
                // changes nothing.
                case 2312:
                    ((ElementBase) childHandler).asShortObject();
                    return;
                    
                case 1269:
                    ((ElementBase) childHandler).asShortObject();
                    return;
                    
                case 1270:
                    ((ElementBase) childHandler).asIntegerObject();
                    return;
                    
                case 1298:
                    ((ElementBase) childHandler).asIntegerObject();
                    return;
                    
                case 2313:
                    ((ElementBase) childHandler).asIntegerObject();
                    return;
                    
                case 1271:
                    ((ElementBase) childHandler).asLongObject();
                    return;
                    
                case 2317:
                    ((ElementBase) childHandler).asLongObject();
                    return;
                    
                case 2314:
                    ((ElementBase) childHandler).asLongObject();
                    return;
                    
                case 2315:
                    ((ElementBase) childHandler).asBigInteger();
                    return;
                    
                case 1791:
                    ((ElementBase) childHandler).asFloatObject();
                    return;
                    
                case 1792:
                    ((ElementBase) childHandler).asDoubleObject();
                    return;
                    
                // Six ids only read the raw text; no conversion method is called for them.
                case 559:
                    ((ElementBase) childHandler).getText();
                    return;
                    
                case 1028:
                    ((ElementBase) childHandler).getText();
                    return;
                    
                case 1419:
                    ((ElementBase) childHandler).getText();
                    return;
                    
                case 1418:
                    ((ElementBase) childHandler).getText();
                    return;
                    
                case 809:
                    ((ElementBase) childHandler).getText();
                    return;
                    
                case 686:
                    ((ElementBase) childHandler).getText();
                    return;
                    
                // Ids from here to the end of the switch are accepted without touching the child
                // at all, which stops them from reaching super.reportAttachError.
                case 2359:
                case 832:
                    return;
                    
                case 1002:
                    return;
                    
                case 425:
                    return;
                    
                case 2373:
                    return;
                    
                case 1575:
                    return;
                    
                case 1065:
                    return;
                    
            }
        }
        
        // Reached for any namespace other than 19 and for namespace 19 ids without a case, such as
        // 2357, which VariantValueElement accepts but this class does not.
        super.reportAttachError( ns, id, childHandler );        
    }
    
}
