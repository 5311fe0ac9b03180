/*
 * Holds PathNode items in insertion order and walks them once through a cursor: next returns the
 * current item and moves on, and hasNext reports whether any remain.
 */
package com.syvinex.zmps.conversion.diagram;

import java.util.ArrayList;
import java.util.List;

public final class ElementList {

    private List<PathNode> elements = new ArrayList<PathNode>();
    int cursor = 0;

    final void add(PathNode item) {
        elements.add(item);
    }

    final PathNode get(int index) {
        return elements.get(index);
    }

    final int size() {
        return elements.size();
    }

    public final PathNode next() {
        // Calling next past the end throws IndexOutOfBoundsException from List.get, so check
        // hasNext first.
        PathNode pathNode = elements.get(cursor);
        cursor++;
        return pathNode;
    }

    public final boolean hasNext() {
        return cursor < elements.size() ? true : false;
    }
}
