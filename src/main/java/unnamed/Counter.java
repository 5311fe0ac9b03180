/*
 * Mutable int holder; StyleSheet.end stores the style count here.
 */
package unnamed;

final class Counter {
    public int count;
    public Counter() {
    }
}
