// Stand-in for the MIME message library (a body of a parsed message); the real one is Apache mime4j's DOM.
package unnamed;

/**
 * A body of a message or of a part; getContent is the part (with its headers) that holds it.
 */
public interface MimeEntity {
	MessagePart getContent();
}
