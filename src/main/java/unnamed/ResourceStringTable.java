/*
 * Resolves display strings from Android string resources through two tables keyed by library ID:
 * flat arrays of entry/resource ID pairs, read by lookupName and formatName, and string-keyed
 * maps, read by getNameFor. A miss in either table yields -1, which each getter turns into null
 * without calling the context.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * NameProvider backed by Android resources.
 * Maps library/entry IDs to resource string IDs.
 */
public final class ResourceStringTable implements NameProvider {
    private final Context context;
    /**
     * Per library, a flat array laid out as entryId, resId, entryId, resId; registering the same
     * library again replaces it.
     */
    private final HashMap<Integer, int[]> intArrays;
    private final HashMap<Integer, HashMap<String, Integer>> stringMaps;

    public ResourceStringTable(Context context) {
        this.intArrays = new HashMap<>();
        this.stringMaps = new HashMap<>();
        this.context = context;
    }

    @Override
    public final void fillIds(int libId, int[] arr) throws IllegalArgumentException {
        if (arr.length % 2 != 0) {
            throw new IllegalArgumentException("Argument length must be multiple of 2.");
        }
        this.intArrays.put(libId, arr);
    }

    @Override
    public final void loadTable(HashMap<String, Integer> map) throws IllegalArgumentException {
        if (map.isEmpty()) {
            throw new IllegalArgumentException("Map must include at least 1 string");
        }
        // The map always goes under this fixed library ID, so getNameFor finds it only when passed
        // that same value, and a later call replaces the earlier map.
        this.stringMaps.put(1347702855, map);
    }

    @Override
    public final String lookupName(int libId, int entryId) {
        int resId = findResId(libId, entryId);
        if (resId >= 0) {
            return this.context.getString(resId);
        }
        return null;
    }

    @Override
    public final String formatName(int libId, int entryId, String param) {
        int resId = findResId(libId, entryId);
        if (resId >= 0) {
            return this.context.getString(resId, param);
        }
        return null;
    }

    @Override
    public final String getNameFor(int libId, String key) {
        int resId = findResIdByName(libId, key);
        if (resId >= 0) {
            return this.context.getString(resId);
        }
        return null;
    }

    private int findResId(int libId, int entryId) {
        if (this.intArrays.containsKey(libId)) {
            int[] arr = this.intArrays.get(libId);
            // Steps over the pairs and returns the resource ID of the first matching entry, so
            // later duplicates are ignored: {7, 100, 7, 200} gives 100 for entry 7.
            for (int i = 0; i < arr.length; i += 2) {
                if (arr[i] == entryId) {
                    return arr[i + 1];
                }
            }
        }
        return -1;
    }

    private int findResIdByName(int libId, String key) {
        if (this.stringMaps.containsKey(libId)) {
            HashMap<String, Integer> map = this.stringMaps.get(libId);
            if (map.containsKey(key)) {
                return map.get(key).intValue();
            }
        }
        return -1;
    }
}
