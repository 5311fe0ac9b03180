/*
 * Holds one static PowerCallbacks set through setCallbacks and forwards wakeUp and goToSleep to
 * it. Until a callback is set, each call only logs an info message.
 */
package unnamed;

public final class PowerManagerHolder
{
    private static PowerCallbacks callbacks;

    /**
     * A later call replaces the earlier callback, and passing null restores the logging-only
     * behaviour.
     */
    public static void setCallbacks(PowerCallbacks powerCallbacks) {
        callbacks = powerCallbacks;
    }

    public static void wakeUp() {
        if (callbacks != null) {
            callbacks.onWake();
        } else {
            LogFacade.info("PowerManager implementation not set");
        }
    }

    public static void goToSleep() {
        if (callbacks != null) {
            callbacks.onSleep();
        } else {
            LogFacade.info("PowerManager implementation not set");
        }
    }
}
