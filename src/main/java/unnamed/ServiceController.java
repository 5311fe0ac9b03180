package unnamed;

import android.os.Handler;

/**
 * This interface defines methods for controlling a service.
 */
public interface ServiceController {
    /**
     * Attach a handler
     * @param handler the handler.
     */
    void attachHandler(Handler handler);
    /**
     * Attach listener
     * @param listener the listener.
     */
    void attachListener(Message3 listener);
    /**
     * Stop
     */
    void stop();
}
