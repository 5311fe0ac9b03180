/*
 * Adapts one Android raw resource, fixed by ID at construction, to StreamSupplier; every
 * openStream call asks the context's resources to open that resource again.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;

/**
 * StreamSupplier that opens a raw resource from Android resources.
 */
public final class RawResourceStream implements StreamSupplier {
    private final int resourceId;
    private final Context context;

    public RawResourceStream(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public final InputStream openStream() {
        return this.context.getResources().openRawResource(this.resourceId);
    }
}
