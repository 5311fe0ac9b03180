/*
 * Callbacks for the two kinds of MIME leaf built during a tree walk.
 */
package unnamed;

public interface MimePartVisitor
{
    void visitAttachment(final MimeAttachment p0);
    
    void visitBody(final MimeBodyPart p0);
}
