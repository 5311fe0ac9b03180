/*
 * Callback interface reporting a changed start-to-end range and whether the implementer is ready.
 */
package unnamed;

public interface PositionTracker {

    void onRangeChanged(int start, int end);

    boolean isReady();
}
