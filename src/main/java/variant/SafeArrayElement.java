/*
 * Handles a safe-array element: as it opens it checks its baseType, lBounds and uBounds
 * attributes, and as children are reported from namespace 19 it appends each accepted one to
 * items, either as the child handler itself or as the value its converter returns. Items keep the
 * order in which children are reported. Children with other ids or namespaces go to the base
 * class.
 */
package variant;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SafeArrayElement extends ElementBase {

    public SafeArrayElement( int ns, ElementId id ) {
        super( ns, id );
    }

    /**
     * Holds child handlers and converted values side by side, so its element type is Object; null
     * until addItem first runs.
     */
    private List<Object> items;
    
    @Override
    public final void onStartElement( String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
        // attribute values are checked but not kept
        {
            // The checks run before super.onStartElement, so an exception from any of them, such
            // as NumberFormatException for lBounds="1.5", skips the base start handling.
            String s = attributes.getValue( "baseType");
            if( s != null ){
                ArrayBaseType.fromName( s );
            }
        }
        {
            String s = attributes.getValue( "lBounds");
            if( s != null ){
                Integer.parseInt( s );
            }
        }
        {
            String s = attributes.getValue( "uBounds");
            if( s != null ){
                Integer.parseInt( s );
            }
        }
        
        super.onStartElement( uri, localName, qName, attributes);
    }
    
    /**
     * Creates the list lazily so an array with no accepted children never allocates one.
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
                
                // These two ids are stored as the handler object itself, not as a converted value,
                // so a later read gets an ElementHandler.
                case 2357:
                case 832:
                    addItem( childHandler );
                    return;
                    
                case 1298:
                case 2313:
                case 1270:
                    addItem( ((ElementBase) childHandler).asIntegerObject() );
                    return;
                    
                case 2317:
                case 2314:
                    addItem( ((ElementBase) childHandler).asLongObject() );
                    return;
                    
                case 1268:
                    addItem( ((ElementBase) childHandler).asByteObject() );
                    return;
                    
                case 2312:
                case 1269:
                    addItem( ((ElementBase) childHandler).asShortObject() );
                    return;
                    
                // Unlike ValueTypeElement, this class also accepts 1298, 2317 and 848;
                // ValueTypeElement in turn takes 1271, 2315, 1418, 1419, 686 and 1065, which land
                // in the base class here.
                case 848:
                    addItem( ((ElementBase) childHandler).asBigDecimal() );
                    return;
                    
                case 1791:
                    addItem( ((ElementBase) childHandler).asFloatObject() );
                    return;
                    
                case 1792:
                    addItem( ((ElementBase) childHandler).asDoubleObject() );
                    return;
                    
                case 534:
                    addItem( ((ElementBase) childHandler).asBooleanObject() );
                    return;
                    
                case 559:
                    addItem( ((ElementBase) childHandler).getText() );
                    return;
                    
                case 1028:
                    addItem( ((ElementBase) childHandler).getText() );
                    return;
                    
                case 809:
                    addItem( ((ElementBase) childHandler).getText() );
                    return;
                    
            }
        }
        
        super.reportAttachError( ns, id, childHandler );        
    }
}
