/*
 * Discovers printers by binding to a discovery service in the app's own package and registering
 * itself as its remote listener. It hands each reported PrinterInfo3 to a DiscoveryCallback on a
 * pool of daemon threads. begin always runs end before start creates a new timer and pool and
 * binds again. end shuts down the pool, cancels the timer, removes the listener and unbinds. A
 * reply with at least one printer stops the timer; if the timer fires first, the callback gets
 * finished(4). lock guards executor and responseTimer, which binder callbacks and the caller's
 * thread both touch.
 */
package com.syveza.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.syveza.print.discovery.IPrinterDiscovery;
import com.syveza.print.discovery.IPrinterDiscoveryListener;
import com.syveza.print.discovery.Printer;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.LogFacade;
import unnamed.PrinterInfo3;
import unnamed.Transaction;
import unnamed.DiscoveryCallback;
import unnamed.TimeoutTask;

public class NetworkedPrinterResolver extends IPrinterDiscoveryListener.Stub implements ServiceConnection, Transaction, TimeoutTask.TimeoutListener
{
    private final Context context;
    private final String serviceAction;
    private final DiscoveryCallback listener;
    private final long timeoutMillis;
    private ExecutorService executor;
    /**
     * Shared by every pool this object creates. shutdownNow in end drains it, so queued reports
     * from an old session are discarded instead of run later.
     */
    private final BlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue<Runnable>(1000);
    /**
     * Daemon threads named PrinterReporter, so pool threads never keep the JVM alive on their own.
     */
    private final ThreadFactory threadFactory = new ThreadFactory() {

        @Override
        public final Thread newThread(final Runnable runnable) {
            final Thread thread = new Thread(runnable, "PrinterReporter");
            thread.setDaemon(true);
            return thread;
        }
    };
    private IPrinterDiscovery printerDiscovery;
    private TimeoutTask responseTimer;
    private boolean bound;
    private final Object lock;

    public NetworkedPrinterResolver(final Context context, final String serviceAction, final DiscoveryCallback listener) {
        // Default timeout of 30000 ms, which is 30 seconds.
        this(context, serviceAction, listener, 30000L);
    }

    public NetworkedPrinterResolver(final Context context, final String serviceAction, final DiscoveryCallback listener, final long timeoutMillis) {
        this.lock = new Object();
        this.context = context;
        this.serviceAction = serviceAction;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Cancelling before reporting clears responseTimer, so a later printersLocated has no timer
     * left to stop.
     */
    @Override
    public void timedOut() {
        this.stopTimeoutTimer();
        this.listener.finished(4);
    }

    @Override
    public void begin() {
        this.end();
        this.start();
    }

    private void start() {
        this.makeNewResponseTimer();
        synchronized (this.lock) {
            // With a bounded queue of 1000, the pool stays at 2 threads until the queue fills,
            // then grows to 10. Beyond that, execute rejects a task with
            // RejectedExecutionException.
            this.executor = new ThreadPoolExecutor(2, 10, 30L, TimeUnit.SECONDS, this.taskQueue, this.threadFactory);
        }
        final Intent intent = new Intent(this.serviceAction);
        intent.setPackage(this.context.getPackageName());
        // Flag 1 is Context.BIND_AUTO_CREATE. bound records whether bindService accepted the
        // request, so end only unbinds an actual binding.
        this.bound = this.context.bindService(intent, this, 1);
    }

    @Override
    public void end() {
        synchronized (this.lock) {
            if (this.executor != null) {
                this.executor.shutdownNow();
                this.executor = null;
            }
        }
        this.stopTimeoutTimer();
        // The listener is removed before unbinding to stop further printersLocated calls; a
        // RemoteException is only logged, so teardown still continues.
        if (this.printerDiscovery != null) {
            try {
                this.printerDiscovery.removeListener(this);
            }
            catch (RemoteException ex) {
                LogFacade.logException(ex);
            }
        }
        if (this.bound) {
            this.context.unbindService(this);
            this.bound = false;
        }
        this.printerDiscovery = null;
    }

    protected final void makeNewResponseTimer() {
        this.responseTimer = new TimeoutTask(this, this.timeoutMillis);
    }

    protected final void stopTimeoutTimer() {
        synchronized (this.lock) {
            if (this.responseTimer != null) {
                this.responseTimer.cancel();
                this.responseTimer = null;
            }
        }
    }

    @Override
    public void printersLocated(final List<Printer> list) throws RemoteException {
        // An empty list leaves the timer running, so only a reply that contains printers counts as
        // a response.
        if (list.size() > 0) {
            this.stopTimeoutTimer();
        }
        final Iterator<Printer> iterator = list.iterator();
        while (iterator.hasNext()) {
            final PrinterInfo3 printerInfo = iterator.next().getPrinterInfo();
            synchronized (this.lock) {
                // After end, executor is null and reports are dropped silently. With two or more
                // pool threads, callbacks can arrive in a different order than the list.
                if (this.executor != null) {
                    this.executor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            NetworkedPrinterResolver.this.listener.printerLocated(printerInfo);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        // Only the first connection is used. If registering the listener fails, the callback gets
        // finished(1), while the binding remains until end.
        if (this.printerDiscovery == null) {
            this.printerDiscovery = IPrinterDiscovery.Stub.asInterface(binder);
            if (this.printerDiscovery != null) {
                boolean b = false;
                try {
                    this.printerDiscovery.addListener(this);
                    b = true;
                }
                catch (RemoteException ex) {
                    LogFacade.logException(ex);
                }
                if (!b) {
                    this.listener.finished(1);
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
        // bound stays true, so end still unbinds after a disconnect.
        this.printerDiscovery = null;
    }
}
