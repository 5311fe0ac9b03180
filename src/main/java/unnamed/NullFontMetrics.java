/*
 * Text segment that lays out nothing: layoutChunk always returns 0 and font size changes are
 * ignored.
 */
package unnamed;

import java.io.IOException;

public final class NullFontMetrics extends TextSegment {

    @Override
    protected final int layoutChunk(boolean space, boolean wasSpace) {
        return 0;
    }

    @Override
    public final void setFontSize(float newSize) throws IOException {

    }
}
