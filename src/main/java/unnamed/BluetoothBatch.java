package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The images queued for one Bluetooth device. state is 0 while waiting, 1 while a worker sends,
 * 2 when every image was sent and 3 when sending failed.
 */
public final class BluetoothBatch
{
    public int mId;
    public volatile int state;
    final Context context;
    private final List<Message3> pending = new ArrayList<Message3>();

    public BluetoothBatch(final Context context, final Message3 first)
    {
        this.context = context;
        this.pending.add(first);
    }

    public final synchronized void add(final Message3 msg)
    {
        this.pending.add(msg);
        if (this.state == 2) {
            this.state = 0;
        }
        notifyAll();
    }

    /** Takes the next image, waiting up to waitMs for one; null marks the batch as sent. */
    final synchronized Message3 next(final long waitMs) throws InterruptedException
    {
        if (this.pending.isEmpty()) {
            wait(waitMs);
        }
        if (this.pending.isEmpty()) {
            this.state = 2;
            return null;
        }
        this.state = 1;
        return this.pending.remove(0);
    }
}
