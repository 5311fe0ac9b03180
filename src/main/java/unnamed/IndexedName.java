/*
 * Plain mutable pair of an int index and a name.
 */
package unnamed;

public final class IndexedName {
    public int index;
    public String name;

    public IndexedName(int index, String name) {
        this.index = index;
        this.name = name;
    }
}
