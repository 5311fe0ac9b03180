// Stand-in for the analytics / remote-config SDK's start-up call: there is no SDK to start, so it only records that the app started it.
package unnamed;

import android.content.Context;

public final class AppStartup {
    private static boolean started;

    public static synchronized void init(Context context) {
        started = true;
    }

    static synchronized boolean isStarted() {
        return started;
    }
}
