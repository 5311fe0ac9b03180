/*
 * Maps family names to integer indexes used by the candidate comparator; getIndex returns 0 for
 * names never put, and a repeated put replaces the earlier index.
 */
package unnamed;

import java.util.HashMap;

public final class FontNameIndex {

    private final HashMap<String, Integer> nameToIndex = new HashMap<String, Integer>();

    public final void putNameIndex(final String familyName, final int index) {
        nameToIndex.put(familyName, Integer.valueOf(index));
    }

    public final int getIndex(final FontSpec metrics) {
        final Integer ref = nameToIndex.get(metrics.familyName);
        return (ref != null) ? ref.intValue() : 0;
    }

}
