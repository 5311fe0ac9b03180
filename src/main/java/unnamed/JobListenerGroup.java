/*
 * Sends each job event to every registered JobListener in registration order. The list is
 * unsynchronized, so adding and firing should happen on one thread. fireComplete empties the list
 * after notifying, and fireUpdate ends by calling fireComplete, so after either call listeners
 * must be added again to receive further events.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JobListenerGroup {

    /**
     * Plain ArrayList: if a listener adds to this group from inside a callback, the running
     * iterator throws ConcurrentModificationException.
     */
    private final List<JobListener> listeners = new ArrayList();

    public final void addListener(JobListener listener) {
        listeners.add(listener);
    }

    public final void fireComplete() {
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            JobListener listener = (JobListener) iter.next();
            listener.onComplete();
        }
        // Clearing detaches every listener once the job completes, and later fire calls reach
        // nobody until addListener is called again.
        listeners.clear();
    }

    public final void fireStarting() {
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            JobListener listener = (JobListener) iter.next();
            listener.onStarting();
        }
    }

    public final void fireUpdate() {
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            JobListener listener = (JobListener) iter.next();
            listener.onUpdate();
        }
        fireComplete();
    }

    public final void fireEnding() {
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            JobListener listener = (JobListener) iter.next();
            listener.onEnding();
        }
    }

    public final void firePageStart(int number) {
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            JobListener listener = (JobListener) iter.next();
            listener.onPageStart(number);
        }
    }

    public final void firePageEnd() {
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            JobListener listener = (JobListener) iter.next();
            listener.endPage();
        }
    }

    public final void fireProgress(ByteRange progress) {
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            JobListener listener = (JobListener) iter.next();
            listener.onProgress(progress);
        }
    }

}
