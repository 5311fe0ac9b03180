/*
 * Groups shapes, which must be Element4 at runtime, into SortedGlyphSets, with all the work done
 * in the constructor. Shapes are first sorted by ORDER as OrderedItems built from each fill's x
 * and y. Each item then joins the first active group that its expanded fill overlaps, that it
 * matches, and whose writeTo accepts it; otherwise it starts a new group. Groups its expanded fill
 * does not overlap are parked in deferred and appended to groups after all items are placed, and
 * iteration then yields the combined groups.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public final class ShapeGrouper<T> implements Iterable<SortedGlyphSet<T>> {

    private final Vector<SortedGlyphSet<T>> deferred = new Vector<SortedGlyphSet<T>>();
    private final Vector<SortedGlyphSet<T>> groups = new Vector<SortedGlyphSet<T>>();

    private final Vector<SortedGlyphSet<T>> unmatched = new Vector<SortedGlyphSet<T>>();

    ShapeGrouper(Vector<T> shapes) {
        groupAll(sortByPosition(shapes));
    }

    @SuppressWarnings("unchecked")
    private TreeSet<OrderedItem<T>> sortByPosition(Vector<T> shapes) {
        // A TreeSet drops an item whose getSlot and getOrder both equal those of one already
        // added, since compare returns 0.
        TreeSet<OrderedItem<T>> result = new TreeSet<OrderedItem<T>>(ORDER);
        for (T shape : shapes) {
            Object obj = shape;
            // A shape that is not an Element4 throws ClassCastException here.
            Element4 shape1 = (Element4) obj;
            result.add(new OrderedItem<T>(shape1.fill.x, shape1.fill.y, shape));
        }
        return result;
    }

    private void groupAll(TreeSet<OrderedItem<T>> items){
        for(OrderedItem<T> item : items) {
            place(item);
        }
        items.clear();
        // Deferred groups go after the groups still active, so iteration lists them last.
        if (deferred.size() > 0) {
            groups.addAll(deferred);
            deferred.clear();
        }
    }

    private void place(OrderedItem<T> item) {
        Object object = item.getObject();
        Element4 shape = (Element4) object;
        boolean placed = false;

        // Groups are tested in order until one accepts the item. Groups after that one are not
        // examined for this item.
        for(SortedGlyphSet<T> group : groups){
            if (!shape.fill.expanded().overlaps(group.getMetrics())) {
                unmatched.add(group);
            } else if (shape.fill.matches(group.getMetrics())
                    && group.writeTo(shape)) {
                placed = true;
                group.addIfCompatible(item);
                break;
            }
        }

        // groups out of reach are set aside until all items are placed
        if (unmatched.size() > 0) {
            // Groups are moved after the loop, because removing them from groups while iterating
            // would throw ConcurrentModificationException. Later items are no longer tested
            // against them.
            deferred.addAll(unmatched);
            groups.removeAll(unmatched);
            unmatched.clear();
        }

        if (!placed) {
            SortedGlyphSet<T> glyph = new SortedGlyphSet<T>(ORDER);
            glyph.addIfCompatible(item);
            groups.add(glyph);
        }
    }

    /**
     * Sorts by getSlot, then by getOrder, both ascending.
     */
    private final Comparator<OrderedItem<T>> ORDER = new Comparator() {
        @Override
        public final int compare(Object obj, Object obj1) {
            return compareKeys((OrderedItem) obj, (OrderedItem) obj1);
        }

        private static int compareKeys(OrderedItem obj, OrderedItem obj1) {
            int i = obj.getSlot() - obj1.getSlot();
            return i != 0 ? i : obj.getOrder() - obj1.getOrder();
        }

    };

    @Override
    public final Iterator<SortedGlyphSet<T>> iterator() {
        return groups.iterator();
    }
}
