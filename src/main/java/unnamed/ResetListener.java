package unnamed;

/**
 * Used to signal InputStreams that they have to reset the compression history
 * of the encoding stream.
 */
public interface ResetListener {
	/**
	 * Called when the source moves on to the next tile.
	 */
	public void resetDecoder();
}
