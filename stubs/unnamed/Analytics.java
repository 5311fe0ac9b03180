// Stand-in for the analytics service (second entry point): events go to the log, nothing leaves the device.
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class Analytics {
    private static Analytics instance;

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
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
