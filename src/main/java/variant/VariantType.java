/*
 * Lists the value type names a baseType attribute may carry and maps each name back to its
 * constant.
 */
package variant;

public enum VariantType {
    
    VARIANT( "variant" ),
    
    I_1( "i1" ),
    I_2( "i2" ),
    I_4( "i4" ),
    I_8( "i8" ),
    UI_1( "ui1" ),
    UI_2( "ui2" ),
    UI_4( "ui4" ),
    UI_8( "ui8" ),
    R_4( "r4" ),
    R_8( "r8" ),
    
    LPSTR( "lpstr" ),
    LPWSTR( "lpwstr" ),
    BSTR( "bstr" ),
    
    DATE( "date" ),
    FILETIME( "filetime" ),
    
    BOOL( "bool" ),
    CY( "cy" ),
    ERROR( "error" ),
    
    CLSID( "clsid" );
    
    private final String name;

    private VariantType( String name ){
        this.name = name;
    }
    
    /**
     * Walks the constants in declaration order with case-sensitive equals: "lpwstr" gives LPWSTR,
     * while "LPWSTR", an unknown name or null throws IllegalArgumentException.
     */
    public static VariantType fromName( String name ){
        final VariantType[] values = values().clone();
        for( int i = 0 ; i < values.length ; i++ ){
            if( values[i].name.equals( name ) ){
                return values[i];
            }
        }
        throw new IllegalArgumentException( name );
    }
    
}
