/*
 * Content-disposition kinds, each holding the header token that selects it.
 */
package unnamed;

public enum Disposition
{
    ATTACHMENT("attachment"), 
    INLINE("inline"), 
    NONE(""), 
    UNKNOWN("unknown");
    
    private final String value;
    
    private Disposition(final String value) {
        this.value = value;
    }
    
    /**
     * Matches are exact and case-sensitive, so "Attachment" or null yield UNKNOWN, and only the
     * empty string yields NONE.
     */
    public static final Disposition fromValue(final String s) {
        Disposition disposition = Disposition.UNKNOWN;
        if (Disposition.ATTACHMENT.value.equals(s)) {
            disposition = Disposition.ATTACHMENT;
        }
        else if (Disposition.INLINE.value.equals(s)) {
            disposition = Disposition.INLINE;
        }
        else if (Disposition.NONE.value.equals(s)) {
            disposition = Disposition.NONE;
        }
        return disposition;
    }
}
