/*
 * Runs a Bluetooth printer discovery on its own thread and reports each found device, then the end
 * of the search, to a DiscoveryCallback. startDiscovery creates and starts one DiscoveryThread.
 * That thread asks BluetoothFacade to start discovery with itself as the listener, then waits on a
 * lock until it is marked finished. stopDiscovery calls end(), which stops the facade discovery
 * and wakes the waiting thread. Found devices become PrintStikPrinterDevice or
 * BluetoothPrinterDevice objects, and finished receives 0 for a complete run or 5 when discovery
 * could not start or Bluetooth went off.
 */
package unnamed;

public final class BluetoothDiscovery implements PrinterDiscovery {
    private final DiscoveryCallback listener;

    /**
     * Set by startDiscovery and cleared only by stopDiscovery, even when the thread has already
     * ended on its own; until then every further start is ignored.
     */
    private DiscoveryThread discoveryThread;

    public BluetoothDiscovery(DiscoveryCallback listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void startDiscovery() {
        if (discoveryThread != null) {
            LogFacade.debug("Consecutive calls to start a discovery do nothing");
            return;
        }

        discoveryThread = new DiscoveryThread(listener);
        discoveryThread.start();
    }

    @Override
    public synchronized void stopDiscovery() {
        if (discoveryThread == null) {
            LogFacade.debug("Consecutive calls to end a discovery do nothing");
            return;
        }

        // end() runs before the field is cleared, so the facade discovery is stopped and the
        // thread woken, and a later start gets a fresh thread.
        discoveryThread.end();
        discoveryThread = null;
    }

    static final class DiscoveryThread extends Thread implements BluetoothImplementation.DiscoveryListener {
        private final DiscoveryCallback listener;

        /**
         * Static, so one monitor is shared by every DiscoveryThread; run holds it while waiting,
         * and wait() releases it so end and onDiscoveryEnded can enter.
         */
        private static final Object lock = new Object();

        /**
         * Read and written only while holding lock, so run sees the value set by end or
         * onDiscoveryEnded.
         */
        private boolean finished;

        DiscoveryThread(DiscoveryCallback listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // Either the discovery starts here, or end() has already been called.
            synchronized (lock) {
                // finished is already true if end() took the lock before this thread did; then
                // discovery is never started.
                if (!finished) {
                    if (!BluetoothFacade.startDiscovery(this)) {
                        // A false return means discovery did not start; it is reported with the
                        // same code as Bluetooth off, and the thread ends without waiting.
                        listener.finished(5);
                    } else {
                        // The loop resumes waiting after an interrupt or a spurious wakeup, so
                        // only finished becoming true lets the thread end.
                        while (!finished) {
                            try {
                                lock.wait();
                            } catch (InterruptedException ie) {
                                LogFacade.logException(ie);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Ends the bluetooth discovery.
         */
        public void end() {
            synchronized (lock) {
                BluetoothFacade.stopDiscovery();
                finished = true;
                lock.notifyAll();
            }
        }

        @Override
        public void onDeviceFound(String name, String mac, boolean connectionName) {
            if (name != null) {
                // The boolean is the implementation's third argument, declared there as
                // isDeviceNameNotResolved; a PrintStik device is made only when it is true and the
                // name starts with "printstik".
                if (connectionName && BluetoothFacade.isPrintStikName(name)) {
                    listener.printerLocated(new PrintStikPrinterDevice(name, mac));
                } else {
                    listener.printerLocated(new BluetoothPrinterDevice(name, mac));
                }
            } else {
                LogFacade.warn("BT discovery, name = null");
            }
        }

        @Override
        public void onDiscoveryEnded(BluetoothImplementation.DiscoveryListener.DiscoveryEndReason reason) {
            // The callback runs before finished is set, so the waiting thread ends only after it
            // returns; an unknown reason throws before finished is set.
            if (DiscoveryEndReason.COMPLETE.equals(reason)) {
                listener.finished(0);
            } else if (DiscoveryEndReason.BLUETOOTH_OFF.equals(reason)) {
                listener.finished(5);
            } else {
                throw new IllegalStateException("Bluetooth discovery ended, unhandled reason!");
            }

            synchronized (lock) {
                finished = true;
                lock.notifyAll();
            }
        }
    }
}
