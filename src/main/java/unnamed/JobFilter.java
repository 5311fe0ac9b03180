package unnamed;

import java.io.Serializable;

/**
 * Implementations and their fields must be serializable for Java serialization.
 */
public interface JobFilter extends Serializable {

	/**
	 * Applies this filter to the given job
	 * 
	 * @param job
	 *            the job to process
	 * @param source
	 *            the cache entry belonging to the job
	 */
	public boolean process(FavouritesStore job, CacheEntry source);

	public boolean isAvailable();
}
