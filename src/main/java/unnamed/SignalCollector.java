/*
 * Wraps a SignalSource that is built in the background from request info, so callers can use the
 * wrapper before the source exists. On the main thread the constructor hands creation to an
 * executor, and on other threads it runs creation inline. run stores the result and then releases
 * a one-shot latch. Input events that arrive before the source is set are queued, then replayed in
 * arrival order before the next event or signal request. Signal getters block on the latch and
 * return an empty string if interrupted or if creation left no source.
 */
package unnamed;

import android.support.annotation.Keep;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.internal.zzw;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

@Keep
public final class SignalCollector implements Runnable,SignalSource {
    private zzw requestInfo;
    /**
     * run counts this down once, even when creation throws, and the getters wait on it.
     */
    CountDownLatch readyLatch = new CountDownLatch(1);
    private final AtomicReference<SignalSource> signalsRef = new AtomicReference<>();
    // Events received before the signal source is ready; replayed once it is.
    private final List<Object[]> pendingEvents = new Vector<>();

    private static SignalSource createSignals(String clientId, Context context, boolean enableSignalCollection) {
        return SignalSourceFactory.create(clientId, context, enableSignalCollection);
    }

    public SignalCollector(zzw reqInfo) {
        requestInfo = reqInfo;

        AdsGlobals.getUtils();
        if (AdThreads.isMainThread()) {
            AdExecutors.execute(this);
        } else {
            run();
        }
    }

    private void setSignals(SignalSource signalsInstance) {
        signalsRef.set(signalsInstance);
    }

    /**
     * Blocks until run has finished; an interrupt yields false, so callers return an empty string
     * instead of waiting.
     */
    private boolean awaitReady() {
        boolean success;
        try {
            readyLatch.await();
            success = true;
        } catch (InterruptedException ignored) {
            AdLogger.log("Interrupted during GADSignals creation.", ignored);
            success = false;
        }
        return success;
    }

    private void flushPendingEvents() {
        // Holding the Vector's own lock while iterating stops concurrent adds from breaking the
        // iteration. Entries of length 1 are motion events, and entries of length 3 carry three
        // ints.
        synchronized (pendingEvents) {
        if (!pendingEvents.isEmpty()) {
            Iterator<Object[]> it = pendingEvents.iterator();
            while (it.hasNext()) {
                Object[] args = it.next();

                if (args.length == 1) {
                    signalsRef.get().addMotionEvent((MotionEvent) args[0]);

                } else if (args.length == 3) {
                    signalsRef.get().addEvent((Integer) args[0], (Integer) args[1], (Integer) args[2]);
                }

            }
            pendingEvents.clear();
        }
        }
    }

    /**
     * Swaps in the application context only when the flag is on and that context is non-null;
     * otherwise the given context is used as is.
     */
    private static Context getAppContext(Context context) {
        if (AdFlags.useAppContext.get().booleanValue()) {
            Context ctx = context.getApplicationContext();
            if (ctx != null) {
                return ctx;
            }
        }
        return context;
    }

    private String fetchSignals(Context context) {
        SignalSource signals;
        if (awaitReady() && (signals = signalsRef.get()) != null) {
            flushPendingEvents();
            return signals.getSignals(getAppContext(context));
        }
        return "";
    }

    @Override
    public final String getViewSignals(Context ctx, String escapeStr, View view) {
        SignalSource signals;
        if (awaitReady() && (signals = signalsRef.get()) != null) {
            flushPendingEvents();
            return signals.getViewSignals(getAppContext(ctx), escapeStr, view);
        }
        return "";
    }

    @Override
    public final void addMotionEvent(MotionEvent motionEvent) {
        // If the source isn't set yet, the event is queued; otherwise earlier queued events are
        // flushed first so their order is kept.
        SignalSource signals = signalsRef.get();
        if (signals != null) {
            flushPendingEvents();
            signals.addMotionEvent(motionEvent);
        } else {
            pendingEvents.add(new Object[]{motionEvent});
        }
    }

    @Override
    public final void addEvent(int keyboardType, int source, int keyEvent) {
        SignalSource signals = signalsRef.get();
        if (signals != null) {
            flushPendingEvents();
            signals.addEvent(keyboardType, source, keyEvent);
        } else {
            // The ints are boxed here and unboxed as Integer in flushPendingEvents.
            pendingEvents.add(new Object[]{keyboardType, source, keyEvent});
        }
    }

    @Override
    public final String getSignals(Context context) {
        return fetchSignals(context);
    }

    @Override
    public final void run() {
        try {
            // Collection is enabled when gating is off, or when gating is on and the request's
            // GC.aPK is true.
            boolean canCollectAdid = !AdFlags.gateSignals.get().booleanValue() || requestInfo.GC.aPK;
            SignalSource signalsImpl = createSignals(requestInfo.GC.Yy, getAppContext(requestInfo.HK), canCollectAdid);
            setSignals(signalsImpl);
        } finally {
            readyLatch.countDown();
            // The latch has already been released above, so waiters proceed even if creation
            // threw; the request reference is then dropped.
            requestInfo = null;
        }
    }
}
