/*
 * Base for actions whose onDeferred runs later through a Handler instead of inside the caller.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

public abstract class DeferredAction {
    private static final Class[] paramTypes = {
            IntentSender.class, Intent.class, int.class, int.class, int.class};
    private Handler mHandler;

    public abstract void onDeferred();

    final void postDeferred(Billing.PurchaseResult result, String tag2,
                            long time, String tag1) {
        // Posting queues the runnable on the handler's looper, so onDeferred runs on that thread
        // and not within the caller's stack.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onDeferred();
            }
        });
    }
}
