package unnamed;

/**
 * A DocumentBase created without a path.
 */
public class EmptyDocumentBase extends DocumentBase {
	public EmptyDocumentBase() {
		// Passes a null path, which the base constructor never reads.
		super(null);
	}
}
