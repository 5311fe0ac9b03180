package variant;

/** The base type of the elements of a variant array (the array's baseType attribute). */
public enum ArrayBaseType {

    VARIANT( "variant" ),

    I_1( "i1" ),
    I_2( "i2" ),
    I_4( "i4" ),
    INT( "int" ),
    UI_1( "ui1" ),
    UI_2( "ui2" ),
    UI_4( "ui4" ),
    UINT( "uint" ),
    R_4( "r4" ),
    R_8( "r8" ),
    DECIMAL( "decimal" ),

    BSTR( "bstr" ),
    DATE( "date" ),
    BOOL( "bool" ),
    CY( "cy" ),
    ERROR( "error" );

    private final String name;

    private ArrayBaseType( String name ){
        this.name = name;
    }

    /**
     * Names are matched exactly; an unknown name throws an IllegalArgumentException carrying it.
     */
    public static ArrayBaseType fromName( String name ){
        for( ArrayBaseType type : values() ){
            if( type.name.equals( name ) ){
                return type;
            }
        }
        throw new IllegalArgumentException( name );
    }
}
