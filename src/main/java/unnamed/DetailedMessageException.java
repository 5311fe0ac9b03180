/*
 * Subtype of MessageException declaring nothing beyond its serialVersionUID field.
 */
package unnamed;

public final class DetailedMessageException extends MessageException {
	private static final long serialVersionUID = 4467263378670540031L;
}
