package unnamed;

// Exception thrown when bytes in the font buffer cannot be read.
final class BufferBoundsException extends Exception {

	/**
	 * Version identifier
	 */
	private static final long serialVersionUID = 1L;
}
