/*
 * A placeholder element with color -1, an enabled flag and an index; visitors get no callback from
 * it, and its size adds 4 to the base estimate.
 */
package unnamed;

import java.io.IOException;

public final class MarkerShape extends Element4 {

    public boolean enabled;
    public int index;

    public MarkerShape(BoundsUtil bounds, boolean enabled, int index) {
        super(bounds, -1, null, null, null);
        this.enabled = enabled;
        this.index = index;
    }

    @Override
    public final int computeByteSize() {
        return super.computeByteSize() + 4;
    }

    @Override
    public final void accept(Visitor visitor) throws IOException {
    }
}
