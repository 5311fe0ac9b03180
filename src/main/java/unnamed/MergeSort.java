/*
 * Stable top-down merge sort that returns a new list and leaves the input unchanged. sort splits
 * the input at the midpoint, sorts each half recursively, and merges the halves. If the last
 * element of the sorted left half is not greater than the first of the right half, the halves are
 * already in order and are simply concatenated.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class MergeSort {
    public static <T> List<T> sort(List<T> list, Comparator<T> comparator) {
        List<T> result, sortedRight;
        Object sortedLeft;
        int size = list.size();
        // The left half gets size/2 elements; for example, size 5 gives lastLeftIndex 1, so
        // indexes 0–1 go left and 2–4 go right.
        if (size > 1) {
            // elements up to this index go to the left half
            int lastLeftIndex = size / 2 - 1;
            ArrayList<T> left = new ArrayList();
            ArrayList<T> right = new ArrayList();
            int index = 0;
            for (Iterator<T> iterator = list.iterator(); iterator.hasNext(); ) {
                Object element = iterator.next();
                if (index > lastLeftIndex) {
                    right.add((T) element);
                } else {
                    left.add((T) element);
                }
                index++;
            }
            sortedLeft = sort(left, comparator);
            sortedRight = sort(right, comparator);
            // Both halves are non-empty here because size is at least 2, so these get calls are in
            // range.
            Object lastOfLeft = ((List<T>) sortedLeft).get(((List<T>) sortedLeft).size() - 1);
            T firstOfRight = (T) ((List<T>) sortedRight).get(0);
            if (comparator.compare((T) lastOfLeft, firstOfRight) > 0) {
                result = merge((List<T>) sortedLeft, (List<T>) sortedRight, comparator);
            } else {
                // Appends into the left result, which sort created itself, so no caller's list is
                // modified.
                appendAll((List<T>) sortedLeft, (List<T>) sortedRight);
                result = (List<T>) sortedLeft;
            }
        } else {
            // Sizes 0 and 1 are returned as copies, so every result is a fresh list.
            result = new ArrayList<T>(list);
        }
        return result;
    }

    private static <T> List<T> merge(List<T> left, List<T> right, Comparator<T> comparator) {
        ArrayList<T> merged = new ArrayList();
        // Ties take the left element, which keeps equal elements in input order. Emptying the
        // inputs changes no caller list, because they are recursive results.
        while (left.size() > 0 && right.size() > 0) {
            Object firstOfLeft = left.get(0);
            Object firstOfRight = right.get(0);
            if (comparator.compare((T) firstOfLeft, (T) firstOfRight) <= 0) {
                merged.add(left.remove(0));
            } else {
                merged.add(right.remove(0));
            }
        }
        if (left.size() > 0) {
            appendAll(merged, left);
        } else {
            appendAll(merged, right);
        }
        return merged;
    }

    private static <T> void appendAll(List<T> target, List<T> source) {
        for (Object element : source) {
            target.add((T) element);
        }
    }

}
