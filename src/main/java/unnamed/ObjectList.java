/*
 * Wraps a vector of elements, keeping the given vector itself rather than a copy.
 */
package unnamed;

import java.util.Vector;

public final class ObjectList {

    public Vector<Element4> children;

    public ObjectList(Vector<Element4> children) {
        this.children = children;
    }
}
