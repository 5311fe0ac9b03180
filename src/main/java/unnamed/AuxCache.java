/*
 * In-memory map from string keys to cache entries. It is filled from an optional Storage when
 * constructed and written back only when flush is called; get, put and remove each lock on the map
 * itself.
 */
package unnamed;

import java.util.HashMap;

public final class AuxCache {
    private final Storage storage;
    private final HashMap<String, CacheEntry> cache;

    public interface Storage {
        public void load(HashMap<String, CacheEntry> cEntries);

        public void save(HashMap<String, CacheEntry> cEntries);
    }

    public AuxCache(Storage storage) {
        this.storage = storage;
        this.cache = new HashMap<String, CacheEntry>();
        // A null storage is allowed; the cache then starts empty and flush does nothing.
        if (this.storage != null) {
            this.storage.load(this.cache);
        }
    }

    public final CacheEntry get(String key) {
        synchronized (cache) {
            CacheEntry entry = null;
            // A missing key gives null.
            if (cache.containsKey(key)) {
                entry = cache.get(key);
            }
            return entry;
        }
    }

    public final void put(String key, CacheEntry value) {
        // Null keys are ignored rather than stored.
        if (key != null) {
            synchronized (cache) {
                cache.put(key, value);
            }
        }
    }

    public final CachedBlob remove(String key) {
        if (key != null) {
            synchronized (cache) {
                return (CachedBlob) cache.remove(key);
            }
        } else {
            return null;
        }
    }

    /**
     * Hands the whole map to storage in one call.
     */
    public final void flush() {
        if (storage != null) {
            storage.save(cache);
        }
    }
}
