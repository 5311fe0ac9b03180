/*
 * Maps a character to a glyph number through subtables, each carrying a long platform key and an
 * ordered array of inclusive character ranges. A subtable numbers the characters of all its ranges
 * one after another. A character's glyph number is therefore the total size of the earlier ranges
 * plus its position inside the first range that holds it, and -1 signals no match.
 */
package unnamed;

public abstract class CharacterMapping {
    protected final CmapSubtable[] subtables;

    protected CharacterMapping(CmapSubtable[] subtables) {
        this.subtables = subtables;
    }

    public final int lookupGlyph(long platformKey, char character) {
        // Starts at -1, so the result stays -1 when no key matches; a later matching subtable that
        // misses also resets an earlier hit back to -1.
        int glyph = -1;
        // every subtable with a matching key is consulted; the last one decides
        for (int i = 0; i < subtables.length; i++) {
            if (platformKey == subtables[i].getPlatformKey()) {
                glyph = subtables[i].glyphIndex(character);
            }
        }
        return glyph;
    }

    public static final class CharRange {
        private final char first;
        private final char last;

        public CharRange(char first, char last) {
            this.first = first;
            this.last = last;
        }

        public final int size() {
            return (last - first) + 1;
        }

        public final int indexOf(char index) {
            return (index < first || index > last) ? -1: index - first;
        }
    }

    public static final class CmapSubtable {
        private final long platformKey;
        private final CharRange[]  ranges;

        public CmapSubtable(long platformKey, CharRange[] ranges) {
            this.platformKey = platformKey;
            this.ranges = ranges;
        }

        public final int glyphIndex(char character) {
            final CharRange[] ranges = this.ranges;
            int offset = 0;
            boolean foundInRange = false;
            int i = 0;

            // Example: with ranges 'A'..'Z' then 'a'..'z', 'c' misses the first range (offset 26)
            // and sits at 2 in the second, giving 28. An empty range array returns -1.
            while (i < ranges.length) {
                final int idx = ranges[i].indexOf(character);
                if (idx < 0) {
                    offset += ranges[i].size();
                    i += 1;
                } else {
                    foundInRange = true;
                    offset += idx;
                    break;
                }
            }
            return (!foundInRange ? -1 : offset);
        }

        public final long getPlatformKey() {
            return platformKey;
        }
    }
}
