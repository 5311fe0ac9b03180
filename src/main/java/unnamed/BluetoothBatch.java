package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The files that BluetoothImageSender pushes to one device, in order. state is 0 while pending,
 * 1 while sending, 2 once every file went through and 3 when one failed or the batch was cancelled.
 */
public final class BluetoothBatch {
    public int mId;
    public volatile int state;
    final Context context;
    private final List<Message3> items = new ArrayList<Message3>();

    public BluetoothBatch(final Context context, final Message3 first) {
        this.context = context;
        items.add(first);
    }

    public synchronized void add(final Message3 msg) {
        items.add(msg);
    }

    /** The next file not yet taken, or null. */
    synchronized Message3 next(final int index) {
        return index < items.size() ? items.get(index) : null;
    }
}
