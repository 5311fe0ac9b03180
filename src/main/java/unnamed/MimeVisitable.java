package unnamed;

/**
 * A leaf of a parsed message, a body part or an attachment, handed to a visitor.
 */
public interface MimeVisitable
{
    void accept(final MimePartVisitor visitor);
}
