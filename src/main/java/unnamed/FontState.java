/*
 * Drawing state extended with font flag words, style bits, a defaults-set marker and a per-depth
 * cache of handled command indexes; copies keep all of them.
 */
package unnamed;

public final class FontState extends DrawState {
    private static final Boolean TRUE = Boolean.TRUE;
    private boolean defaultsSet;
    private int styleFlags;

    FontState() {
    }

    FontState(FontState fontState) {
        super(fontState);
        this.styleFlags = fontState.styleFlags;
        this.defaultsSet = fontState.defaultsSet;
    }

    final boolean hasFontFlag(int index, long value) {
        return this.bits != null && (this.bits[index] & value) != 0;
    }

    /**
     * When the flag array has not been created, this only logs, and hasFontFlag reports false.
     */
    final void setFontFlag(int index, long value) {
        if (this.bits != null) {
            this.bits[index] = (this.bits[index] | value);
        } else {
            LogFacade.info("Font list uninitialised");
        }
    }

    final boolean hasStyle(long style) {
        return (((long) this.styleFlags) & style) != 0;
    }

    final void addStyle(long style) {
        // The result is narrowed to int, so style bits above bit 31 are dropped.
        this.styleFlags = (int) (((long) this.styleFlags) | style);
    }

    final boolean isDefaultsSet() {
        return this.defaultsSet;
    }

    final void markDefaultsSet() {
        this.defaultsSet = true;
    }

    private String buildCacheKey(int index) {
        // Depth 2 and index 5 give "2:5", so the same index is cached separately per depth.
        return Integer.toString(this.depth) + ":" + Integer.toString(index);
    }

    final boolean isCached(int cmd) {
        return this.flags.get(buildCacheKey(cmd)) != null;
    }

    final void markCached(int index) {
        String key = buildCacheKey(index);
        this.flags.put(key, TRUE);
    }
}
