/*
 * JobFilter that replaces its stored settings with a copy of each processed cache entry and
 * returns true, while isAvailable always reports false.
 */
package unnamed;

public final class ResultHandler extends SerializableSettings implements JobFilter {
	private static final long serialVersionUID = -1894699924501721216L;

	public ResultHandler(CacheEntry settings) {
		super(settings);
	}

	@Override
	public final boolean process(FavouritesStore job, CacheEntry cacheEntry) {
		settings = cacheEntry.copy();
		return true;
	}

	@Override
	public final boolean isAvailable() {
		return false;
	}
}
