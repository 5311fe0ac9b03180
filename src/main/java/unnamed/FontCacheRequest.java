/*
 * Stores one set of cache settings and hands them to FontCacheManager as a unit. initialize
 * applies them on top of the current static state, while reset first clears the directory list.
 */
package unnamed;

import java.util.Collection;

public final class FontCacheRequest {

    private final String cacheDirName;
    private final Collection<String> names;
    private final NameSet[] fontConfigs;
    private final FontNameIndex nameIndex;
    private final FontSubstitutionTable2 nameMapper;

    public FontCacheRequest(final Collection<String> names, final String cacheDirName,
                            final NameSet[] fontConfigs, final FontNameIndex nameIndex,
                            final FontSubstitutionTable2 nameMapper) {
        this.names = names;
        this.cacheDirName = cacheDirName;
        this.fontConfigs = fontConfigs;
        this.nameIndex = nameIndex;
        this.nameMapper = nameMapper;
    }

    /**
     * Use this when applying settings again; initialize alone would append the same directories a
     * second time.
     */
    public final void reset() {
        FontCacheManager.reinit(names, cacheDirName, fontConfigs, nameIndex, nameMapper);
    }

    public final void initialize() {
        FontCacheManager.init(names, cacheDirName, fontConfigs, nameIndex, nameMapper);
    }

}
