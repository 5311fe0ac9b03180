/*
 * Ordered list of property items of any type, plus an optional style name; int properties are
 * stored as TypedValue2 entries. reset replaces the list with a new empty one, and iterator walks
 * the current list in insertion order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PropertyList {
    private List<Object> items;
    public String styleName;

    public final void addIntProperty(int type, int value) {
        items.add(new TypedValue2(type, value));
    }

    public final void addItem(Object item) {
        items.add(item);
    }

    public PropertyList() {
        reset();
    }

    public final Iterator<?> iterator() {
        return items.iterator();
    }

    public final void setName(String styleName) {
        this.styleName = styleName;
    }

    public void reset() {
        items = new ArrayList<Object>();
    }

}
