/*
 * A timer task that polls a Refreshable every 100 ms and calls its refresh only when it reports
 * ready and more than the current refresh interval has passed since the last refresh. The interval
 * starts at 100 ms and steps up as the item count grows, but never drops back. The constructor
 * starts a dedicated timer at once, and cancel stops that timer as well as this task.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public final class ListRefreshTask extends TimerTask {
    private final Refreshable listener;
    private final Timer timer;
    /** The refresh interval in milliseconds. */
    private long refreshInterval = 100;
    private long lastRefresh;

    public interface Refreshable {
        public boolean isReady();
        public int getCount();
        public void refresh();
    }

    public ListRefreshTask(Refreshable listener) {
        this.listener = listener;
        timer = new Timer("PrinterSearch.RefreshTimer");
        // First run after 100 ms, then every 100 ms; the refresh interval only filters these
        // ticks, so it is effectively rounded up to the tick rate.
        timer.schedule(this, 100, 100);
        lastRefresh = System.currentTimeMillis();
    }

    @Override
    public final boolean cancel() {
        timer.cancel();

        return super.cancel();
    }

    private final boolean shouldRefresh() {
        if(listener.isReady()) {
            final long current = System.currentTimeMillis();

            // Strictly greater, so with a 500 ms interval a tick exactly 500 ms after the last
            // refresh is skipped.
            if(current - lastRefresh > refreshInterval) {
                lastRefresh = current;
                if(LogFacade.isWarnEnabled()) {
                    LogFacade.warn(String.format("Updating list UI (Interval = %d, count = %d)",
                        refreshInterval, listener.getCount()));
                }

                if(refreshInterval < 2000) {
                    //
                    // only increase refresh interval as the item count grows
                    //
                    final int count = listener.getCount();
                    // For example, 10 items give 100, 50 give 500 and 250 give 2000; Math.max
                    // below keeps the larger value, and once 2000 is reached this block is
                    // skipped.
                    final long interval = count <= 200 ?
                        (count > 20 ? 500 : 100) : 2000;

                    refreshInterval = Math.max(interval, refreshInterval);
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public final void run() {
        if(shouldRefresh()) {
            listener.refresh();
        }
    }
}
