package unnamed;

/**
 * An operation which can be aborted.
 */
public interface PrintOperation {

	/**
	 * Abort a print action
	 * @param force
	 */
	void abort(boolean force);

}
