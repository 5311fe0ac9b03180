package unnamed;

/**
 * Base class for a document backed by a delegate.
 */
public class DocumentBase {
	/**
	 * Stays null until set elsewhere; every accessor below throws NullPointerException while it is
	 * null, and close() sets it back to null.
	 */
	protected DocumentDelegate delegate;

	public DocumentBase(String path) {
		InputProviders.create(null);
		LibraryInit.ensureInitialized();
	}

	/**
	 * Closes the document.
	 */
	public void close() {
		if (delegate != null) {
			delegate.close();
			delegate = null;
		}
	}

	/**
	 * Returns the count reported by the delegate.
	 */
	public final int getCount() {
		if (delegate == null)
			throw new NullPointerException();
		return delegate.getCount();
	}

	/**
	 * Returns a value for the given 1-based index.
	 */
	public final int getFirstValue(int no) throws BadPageNumException {
		if (delegate == null)
			throw new NullPointerException();
		// Valid numbers run from 1 to getCount() inclusive; 0, negatives and anything above the
		// count throw BadPageNumException.
		if (no <= 0 || no > delegate.getCount())
			throw new BadPageNumException();
		else
			return delegate.getFirstValue(no);
	}

	/**
	 * Returns a value for the given 1-based index.
	 */
	public final int getSecondValue(int no) throws BadPageNumException {
		if (delegate == null)
			throw new NullPointerException();
		if (no <= 0 || no > delegate.getCount())
			throw new BadPageNumException();
		else
			return delegate.getSecondValue(no);
	}

	/**
	 * Returns a value for the given 1-based index.
	 */
	public final int getThirdValue(int no) throws BadPageNumException {
		if (delegate == null)
			throw new NullPointerException();
		if (no <= 0 || no > delegate.getCount())
			throw new BadPageNumException();
		else
			return delegate.getThirdValue(no);
	}
}
