/*
 * Callbacks that mirror an activity's start, resume, pause and stop phases.
 */
package unnamed;

public interface OverlayLifecycle {
    void onPause();
    void onResume();
    void onStart();
    void onStop();
}
