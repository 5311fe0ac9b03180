/*
 * Static front that forwards intent creation to a single IntentSource. setDelegate must be called
 * before either create method, because delegate starts out null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class IntentFactory {
    private static IntentSource delegate;

    public static Intent createIntent(Context context, int i) {
        return delegate.resolveIntent(context, i);
    }

    public static Intent createIntentFor(Context context, int i, Intent intent) {
        return delegate.buildIntent(context, i, intent);
    }

    public static void setDelegate(IntentSource intentSource) {
        delegate = intentSource;
    }
}
