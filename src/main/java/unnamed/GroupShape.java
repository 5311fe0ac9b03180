/*
 * Groups child elements under one shape with clipping and inversion flags. The group keeps its own
 * child list apart from the inherited attribute children; its constructor passes null children, so
 * no attributes are created. Its size estimate covers only that own list.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class GroupShape extends Element4 {

    public boolean clipping;
    boolean inverted;
    public Vector<Element4> children;

    public GroupShape(BoundsUtil shape, boolean clipping, boolean inverted, BoundsUtil stroke, Path2[] masks) {
        super(shape, 0, stroke, masks, null);
        this.clipping = clipping;
        this.inverted = inverted;
    }

    public final void setChildren2(Vector<Element4> children2) {
        this.children = children2;
    }

    @Override
    public final int computeByteSize() {
        int total = 0;
        if (this.children != null) {
            int count = this.children.size();
            for (int i = 0; i < count; i++) {
                total += this.children.elementAt(i).computeByteSize();
            }
        }
        return total;
    }

    @Override
    public final void accept(Visitor visitor) throws IOException {
        visitor.visit(this);
    }
}
