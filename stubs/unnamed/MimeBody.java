// Stand-in for the MIME message library (a message or part body); the real one is Apache mime4j's DOM.
package unnamed;

/**
 * The body of a message or part: a MultiPart, a DataPart (PartReader for text, BinaryPart
 * otherwise) or an embedded MimeMessage.
 */
public interface MimeBody extends MimeEntity {
}
