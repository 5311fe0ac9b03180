/*
 * Maps the five comparison codes that a criterion's relation attribute may carry to constants.
 */
package criteria;

public enum Operator {
    GE( "ge" ),
    LE( "le" ),
    GT( "gt" ),
    LT( "lt" ),
    EQ( "eq" );

    private final String code;

    private Operator( String code ){
        this.code = code;
    }
    
    /**
     * Linear, case-sensitive match on code: "lt" gives LT, while "LT" or null throws
     * IllegalArgumentException with the input as its message.
     */
    public static Operator fromCode( String code ){
        final Operator[] values = values().clone();
        for( int i = 0 ; i < values.length ; i++ ){
            if( values[i].code.equals( code ) ){
                return values[i];
            }
        }
        throw new IllegalArgumentException( code );
    }

}
