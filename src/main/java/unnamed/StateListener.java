package unnamed;

/**
 * Notifies a listener of progress and completion.
 *
 */
public interface StateListener
{
	/**
	 * Called when the work is done.
	 *
	 * @param converted the result flag
	 */
	void onDone(boolean converted);

	/**
	 * Progress has been signalled
	 *
	 * @param position the current position (0 based)
	 * @param processing whether processing is ongoing
	 * @param totalTargets the total count
	 */
	void onUpdate(int position, boolean processing, int totalTargets);
}
