/*
 * Handler that processes messages at once while running. While paused, it keeps copies of the
 * messages the subclass chooses to queue and drops the rest. On resume it re-sends the kept copies
 * in arrival order.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Allow messages to be queued and only processed when the handler is resumed
 */
public abstract class PausableHandler extends Handler
{
    private boolean paused;
    final List<Message> pendingMessages = new ArrayList<Message>();

    public final void resume()
    {
        paused = false;
        while (pendingMessages.size() > 0)
        {
            // Re-sent messages go back through the message queue, so pausing again before they run
            // queues them once more.
            sendMessage(pendingMessages.remove(0));
        }
    }

    public final void pause()
    {
        paused = true;
    }

    @Override
    public final void handleMessage(final Message message)
    {
        if (paused)
        {
            if (shouldQueue(message))
            {
                // Copies the message because the Looper recycles the original once handleMessage
                // returns.
                final Message copy = new Message();
                copy.copyFrom(message);
                pendingMessages.add(copy);
            }
        }
        else
        {
            process(message);
        }
    }

    protected abstract boolean shouldQueue(Message message);

    protected abstract void process(Message message);
}
