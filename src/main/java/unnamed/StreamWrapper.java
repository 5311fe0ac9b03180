package unnamed;

import java.io.InputStream;

/**
 * Wraps input streams.
 */
public interface StreamWrapper {

	/**
	 * This method sets the quality.
	 */
	public void setQuality(int q);

	/**
	 * This is where you should wrap input streams.
	 */
	public InputStream wrap(InputStream in);
}
