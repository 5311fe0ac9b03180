// Stand-in for the analytics library's tracker class: no analytics service here; hits are logged only. ContextTracker2 finds it by its name, unnamed.fc.
package unnamed;

import android.content.Context;

public final class fc {
    private static final fc instance = new fc();
    private boolean verbose;

    public static fc getInstance() {
        return instance;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void startSession(String trackingId, Context context) {
    }

    public void endSession() {
    }

    public void dispatch() {
    }

    public void record(String category, String action, String label, int value) {
        if (verbose) {
            LogFacade.debug("hit " + category + "/" + action + "/" + label + "=" + value);
        }
    }
}
