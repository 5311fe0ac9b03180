// Stand-in for the MIME message library (a child of a multipart); the real one is Apache mime4j's DOM.
package unnamed;

/**
 * A child of a multipart body.
 */
public interface PartChild {
	MimeEntity getPart();
}
