/*
 * Handles a typed-value element: as it opens it checks the baseType and size attributes, and as
 * children arrive from namespace 19 it appends each accepted one to items, either as the handler
 * itself or as its converted value, in report order. Unlisted ids and other namespaces go to the
 * base class.
 */
package variant;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueTypeElement extends ElementBase {

    public ValueTypeElement( int ns, ElementId id ) {
        super( ns, id );
    }

    /**
     * Null until the first accepted child; afterwards holds handlers and converted values side by
     * side.
     */
    private List<Object> items;
    
    @Override
    public final void onStartElement( String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
        // attribute values are checked but not kept
        {
            // VariantType.fromName matches case-sensitively, so "r8" passes while "R8" throws
            // IllegalArgumentException; that and any parse failure below happen before
            // super.onStartElement, which is then skipped.
            String s = attributes.getValue( "baseType");
            if( s != null ){
                VariantType.fromName( s );
            }
        }
        {
            // Long.parseLong takes signed decimal digits within the long range, e.g. "4096" passes
            // while "4 096" or "9223372036854775808" throw NumberFormatException.
            String s = attributes.getValue( "size");
            if( s != null ){
                Long.parseLong( s );
            }
        }
        
        super.onStartElement( uri, localName, qName, attributes);
    }
    
    /**
     * Lazy creation keeps a value with no accepted children from allocating a list.
     */
    private void addItem( Object item ){
        if( items == null ){
            items = new ArrayList<Object>();
        }
        items.add( item );
    }
    
    @Override
    public final void reportAttachError( int ns, ElementId id, ElementHandler childHandler ){
        
        if( ns == 19 ){
            switch( id.getId() ){
                
                // Three ids are kept as the raw handler, one more than SafeArrayElement keeps,
                // namely 1065.
                case 832:
                case 2357:
                case 1065:
                    addItem( childHandler );
                    return;
                    
                case 534:
                    addItem( ((ElementBase) childHandler).asBooleanObject() );
                    return;
                    
                case 2312:
                case 1269:
                    addItem( ((ElementBase) childHandler).asShortObject() );
                    return;
                    
                case 1270:
                case 2313:
                    addItem( ((ElementBase) childHandler).asIntegerObject() );
                    return;
                    
                case 1271:
                case 2314:
                    addItem( ((ElementBase) childHandler).asLongObject() );
                    return;
                    
                case 1791:
                    addItem( ((ElementBase) childHandler).asFloatObject() );
                    return;
                    
                case 1792:
                    addItem( ((ElementBase) childHandler).asDoubleObject() );
                    return;
                    
                case 2315:
                    addItem( ((ElementBase) childHandler).asBigInteger() );
                    return;
                    
                case 1268:
                    addItem( ((ElementBase) childHandler).asByteObject() );
                    return;
                    
                // The six text cases each store getText() unconverted; they are separate cases but
                // behave identically.
                case 559:
                    addItem( ((ElementBase) childHandler).getText() );
                    return;
                    
                case 1028:
                    addItem( ((ElementBase) childHandler).getText() );
                    return;
                    
                case 809:
                    addItem( ((ElementBase) childHandler).getText() );
                    return;
                    
                case 1418:
                    addItem( ((ElementBase) childHandler).getText() );
                    return;
                    
                case 1419:
                    addItem( ((ElementBase) childHandler).getText() );
                    return;
                    
                case 686:
                    addItem( ((ElementBase) childHandler).getText() );
                    return;
                    
            }
        }
        
        // Reached for namespaces other than 19 and for unlisted ids, including 1298, 2317 and 848,
        // which SafeArrayElement accepts.
        super.reportAttachError( ns, id, childHandler );        
    }
}
