/*
 * Callback pair that PowerManagerHolder invokes on wake and sleep requests.
 */
package unnamed;

public interface PowerCallbacks
{
    void onWake();

    void onSleep();
}
