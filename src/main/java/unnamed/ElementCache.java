/*
 * Declares lookup, removal, indexed access, size and clearing for views and layout holders keyed
 * by arbitrary objects.
 */
package unnamed;

public interface ElementCache {
    ElementView getView(Object key);

    LayoutContext getViewHolder(Object key);

    void removeView(Object key);

    int size();

    ElementView getViewAt(Object key, int index);

    void clear();
}
