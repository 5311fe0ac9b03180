/*
 * Binder-side discovery engine that runs a network scan and relays each printer it finds to
 * registered listeners. The service calls startDiscovery and stopDiscovery around the bind
 * lifetime. Each found printer is stored in the shared printers list and pushed as a one-element
 * list to every listener, while a newly added listener first receives a copy of everything found
 * so far. Found-time stamps are kept only for the trace that stopDiscovery writes.
 */
package com.syveza.print.discovery;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.LogFacade;
import unnamed.NetworkDiscovery;
import unnamed.DiscoveryCallback;
import unnamed.PrinterInfo3;
import unnamed.WifiService;

/**
 * Printer discovery implementation
 */

public class PrinterDiscoveryImpl extends IPrinterDiscovery.Stub implements DiscoveryCallback {

    @Override
    public void addListener(IPrinterDiscoveryListener listener) throws RemoteException
    {
        // A null listener is ignored, so it is neither stored nor sent the backlog.
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }

            ArrayList<Printer> snapshot;
            synchronized (printers) {
                // Copies under the lock so that the remote callback below runs without holding the
                // printers lock.
                snapshot = new ArrayList<>(printers);
            }
            // A listener added before any printer is found gets no call now, only later
            // per-printer calls.
            if (snapshot.size() > 0) {
                listener.printersLocated(snapshot);
            }
        }
    }

    @Override
    public void removeListener(IPrinterDiscoveryListener listener) throws RemoteException
    {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    void startDiscovery()
    {
        // The start time is reset even when a scanner is already running, which shifts the timings
        // in the stop trace.
        startTime = System.currentTimeMillis();
        // A second start call does not create a second scanner or acquire a second multicast lock.
        if (scanner == null) {
            scanner = new NetworkDiscovery(WifiService.acquireMulticastLock());
            scanner.addListener(this);
            scanner.startDiscovery();
        }
    }

    void stopDiscovery()
    {
        if (scanner != null) {
            scanner.removeListener(this);
            scanner.stopDiscovery();
            scanner = null;
            // Releases the multicast lock acquired in startDiscovery, and only when a scanner was
            // actually running.
            WifiService.releaseMulticastLock();
        }
        if (LogFacade.isErrorEnabled()) {
            // For example, with a start at 1000, a first find at 1300 and a last find at 2100,
            // this reports 300 ms to the first printer and 800 ms across all finds.
            LogFacade.trace("***Printer Discovery: First printer in " + Long.toString(firstFoundTime - startTime) + " ms. " +
                    printers.size() + " printers found in " + Long.toString(lastFoundTime - firstFoundTime) + " ms.");
        }
    }

    @Override
    public void printerLocated(PrinterInfo3 info)
    {
        // Zero marks that no printer has been found yet since this object was created.
        if (firstFoundTime == 0) {
            firstFoundTime = System.currentTimeMillis();
        }
        lastFoundTime = System.currentTimeMillis();
        Printer printer = new Printer(info);
        synchronized (printers) {
            printers.add(printer);
        }
        // Listeners receive only the new printer, not the accumulated list.
        ArrayList<Printer> list = new ArrayList<>();
        list.add(printer);
        synchronized (listeners) {
            for (IPrinterDiscoveryListener listener : listeners) {
                try {
                    // Each call blocks on the remote listener while the listeners lock is held.
                    listener.printersLocated(list);
                }
                catch (RemoteException e) {
                    // A failing listener is logged but stays registered.
                    LogFacade.logException(e);
                }
            }
        }
    }

    @Override
    public void finished(int printersFound)
    {

    }

    @Override
    public void invalidCredentials(String iotHub)
    {

    }

    /**
     * Vector, with explicit synchronized blocks around every add, remove and iteration.
     */
    private final Vector<IPrinterDiscoveryListener> listeners = new Vector<>();
    private final ArrayList<Printer> printers = new ArrayList<>();

    private NetworkDiscovery scanner;
    private long startTime;
    private long firstFoundTime;
    private long lastFoundTime;
}
