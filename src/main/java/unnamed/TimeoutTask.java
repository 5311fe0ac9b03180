/*
 * Calls a listener once after a delay, using a Timer created for each task, and the constructor
 * schedules it immediately. The timer is cancelled after the listener returns or throws, and also
 * by cancel.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public final class TimeoutTask extends TimerTask {

    private final TimeoutListener listener;
    private final Timer timer = new Timer("TimedoutTimer");

    public TimeoutTask(TimeoutListener listener, long declaredTimeOut) {
        this.listener = listener;
        this.timer.schedule(this, declaredTimeOut);
    }

    @Override
    public final boolean cancel() {
        if (timer != null) {
            timer.cancel();
        }
        return super.cancel();
    }

    @Override
    public final void run() {
        try {
            this.listener.timedOut();
        } finally {
            timer.cancel();
        }
    }

    public static interface TimeoutListener {
        public abstract void timedOut();
    }

}
