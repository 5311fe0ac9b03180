/*
 * Discovers network printers on a background thread. It starts the protocol discoverers chosen by
 * a settings bit mask and sends each found printer both to the listener group and to an address
 * registry shared with the discoverers. stopDiscovery asks the thread to stop and clears the
 * listeners' printer list. The thread starts its discoverers once, then waits until a stop is
 * requested, waking every 10 seconds or when notified. It then stops each discoverer.
 */
package unnamed;

import java.util.ArrayList;

public final class NetworkDiscovery {
	private DiscoveryThread discoveryThread;
	private final AddressRegistry printerMap = new AddressRegistry();
	private final PrinterMonitor listeners = new PrinterMonitor();
	private final boolean fullScan;

	public NetworkDiscovery(boolean fullScan) {
		this.fullScan = fullScan;
	}

	public final synchronized void startDiscovery() {
		this.discoveryThread = new DiscoveryThread(this, this.fullScan,
				this.printerMap);

		this.discoveryThread.start();
	}

	public final synchronized void stopDiscovery() {
		if (this.discoveryThread != null) {
			this.discoveryThread.requestStop();

			this.discoveryThread = null;
		}
		this.listeners.clearPrinters();
	}

	/**
	 * Adds a listener to the list of printer listeners.
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public final void addListener(final DiscoveryCallback listener) {
		listeners.addListener(listener);
	}

	/**
	 * Removes a printer listener from the list of printer listeners.
	 * 
	 * @param listener
	 *            the listener to remove
	 */
	public final void removeListener(DiscoveryCallback listener) {
		listeners.removeListener(listener);
	}

	public final void printerFound(String message, PrinterInfo3 printer) {
		this.listeners.addPrinter(printer);
		// The registry object is also handed to every discoverer, so writes here take its lock.
		synchronized (printerMap) {
			printerMap.registerPrinter(message, printer);
		}
	}

	static final class DiscoveryThread extends Thread {
		/**
		 * This lock is static and held for the whole of run. A later thread from any instance
		 * therefore blocks until the previous thread has stopped its discoverers.
		 */
		private static final Object threadLock = new Object();
		/**
		 * Read and written only while holding the discoverers monitor.
		 */
		private boolean stopRequested;
		private final AbstractDiscovery[] discoverers;
		private final boolean fullScan;

		DiscoveryThread(NetworkDiscovery forwarder, boolean fullScan,
				AddressRegistry printerMap) {
			super("DiscoveryThread");

			ArrayList<AbstractDiscovery> discoverers = new ArrayList<AbstractDiscovery>();

			// Bits 1, 2, 4 and 8 enable SNMP, mDNS, WS-Discovery and SSDP; a mask of 0 starts none.
			int mask = SettingsFacade.getCount();
			if ((mask & 1) != 0) {
				discoverers.add(new SnmpDiscoverer(forwarder, printerMap));
			}
			if ((mask & 2) != 0) {
				discoverers.add(new MdnsDiscovery(forwarder, printerMap));
			}
			if ((mask & 4) != 0) {
				discoverers.add(new WsdDiscoverer(forwarder, printerMap));
			}
			if ((mask & 8) != 0) {
				discoverers.add(new SsdpDiscoverer(forwarder, printerMap));
			}

			this.discoverers = new AbstractDiscovery[discoverers.size()];
			discoverers.toArray(this.discoverers);

			this.fullScan = fullScan;
		}

		@Override
		public final void run() {
			synchronized (threadLock) {
				synchronized (discoverers) {
					// A stop requested before this thread got its locks means no discoverer is
					// started at all.
					if (stopRequested) {
						return;
					}
					runDiscoverers();

					while (!stopRequested) {
						try {
							// wait releases the discoverers monitor, so requestStop can set the
							// flag and notify. The 10-second bound only adds a trace line per
							// wake.
							discoverers.wait(10 * 1000);
							if (!stopRequested) {
								LogFacade.trace("Discovery thread running");
							} else {
								LogFacade.trace("Discovery thread stopping");
							}
						} catch (InterruptedException e) {
							LogFacade.logException(e);
						}
					}

					for (int i = 0; i < this.discoverers.length; i++) {
						this.discoverers[i].stop();
					}
				}
			}
		}

		private final void runDiscoverers() {
			String name = WifiService.getHostName();

			// Without a host name no discoverer starts. The thread still waits for a stop and then
			// calls stop on each discoverer.
			if (name != null) {
				for (AbstractDiscovery discoverer : discoverers) {
					discoverer.start(name, fullScan);

					// Short pause between starting the discoverers
					try {
						Thread.sleep(50);
					} catch (InterruptedException ioe) {
						LogFacade.logException(ioe);
					}
				}
			}
		}

		public final void requestStop() {
			synchronized (discoverers) {
				stopRequested = true;
				discoverers.notifyAll();
			}
		}
	}

}
