// Stand-in for the analytics service: events go to the log, nothing leaves the device.
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class AnalyticsTracker {
    private static AnalyticsTracker instance;

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        LogFacade.debug("event " + name + " " + params);
    }

    public void track(String name, Bundle params) {
        logEvent(name, params);
    }
}
