/*
 * Ranks a text MIME body by content type and disposition so that the most suitable one can be
 * picked as the message body. The constructor fixes a priority and a PartKind code. isBetterThan
 * compares priorities, and isHtml and isPlainText read them back.
 */
package unnamed;

import org.apache.james.mime4j.dom.TextBody;

public final class MimeBodyPart implements MimeVisitable
{
    private final int priority;
    private final int kind;
    private final TextBody part;
    
    // Lower priority values are preferred: inline text, inline html, attached text, attached html, other.
    public MimeBodyPart(final TextBody part, final String s, final String s2) {
        this.part = part;
        // The defaults cover any type other than text/plain and text/html and any disposition not
        // tested here. Matches are exact and case-sensitive, and an empty disposition counts as
        // inline.
        int n = 4;
        int n2 = PartKind.OTHER;
        if (s2.equals("attachment")) {
            if (s.equals("text/plain")) {
                n = 2;
                n2 = PartKind.ATTACHMENT_TEXT;
            }
            else if (s.equals("text/html")) {
                n = 3;
                n2 = PartKind.ATTACHMENT_HTML;
            }
        }
        else if (s2.equals("inline") || s2.length() == 0) {
            if (s.equals("text/plain")) {
                n = 0;
                n2 = PartKind.INLINE_TEXT;
            }
            else if (s.equals("text/html")) {
                n = 1;
                n2 = PartKind.INLINE_HTML;
            }
        }
        this.priority = n;
        this.kind = n2;
    }
    
    public final boolean isBetterThan(final MimeBodyPart mimeBodyPart) {
        // A null rival always loses, so the first candidate is taken, and ties keep the rival
        // because the comparison is strict. For example, inline html at priority 1 beats attached
        // text at priority 2.
        return mimeBodyPart == null || this.priority < mimeBodyPart.priority;
    }
    
    public final boolean isHtml() {
        return this.priority == 1 || this.priority == 3;
    }
    
    public final boolean isPlainText() {
        return this.priority == 0 || this.priority == 2;
    }
    
    public final int getKind() {
        return this.kind;
    }
    
    public final TextBody getPart() {
        return this.part;
    }
    
    @Override
    public final void accept(final MimePartVisitor mimePartVisitor) {
        mimePartVisitor.visitBody(this);
    }
    
    public static final class PartKind
    {
        /**
         * Kind codes differ from priorities: inline text has kind 1 but priority 0.
         */
        public static final int INLINE_TEXT = 1;
        public static final int ATTACHMENT_TEXT = 2;
        public static final int INLINE_HTML = 3;
        public static final int ATTACHMENT_HTML = 4;
        public static final int OTHER = 5;
        private static final int[] VALUES;
        
        protected PartKind() {
        }
        
        static {
            VALUES = new int[] { INLINE_TEXT, ATTACHMENT_TEXT, INLINE_HTML, ATTACHMENT_HTML, OTHER };
        }
    }
}
