/*
 * One discovery runs at a time. begin tears down any earlier run, then creates a discovery that
 * reports back to this object, arms the timer and starts the discovery. Found printers pass
 * straight to the listener. A finished call or a timeout stops the timer before the listener is
 * told.
 */
package unnamed;

/**
 * Stands between a PrinterDiscovery and the listener and forwards its results. Reports finished(4)
 * if the timer expires.
 */
public abstract class DiscoveryServiceFactory implements Transaction, DiscoveryCallback, TimeoutTask.TimeoutListener {
	private PrinterDiscovery discovery;
	private TimeoutTask responseTimer;
	private final DiscoveryCallback listener;
	private final long timeoutMillis;

	protected DiscoveryServiceFactory(DiscoveryCallback listener) {
		// The default timeout is 30 seconds.
		this(listener, 30000L);
	}

	protected DiscoveryServiceFactory(DiscoveryCallback listener, long timeoutMillis) {
		this.listener = listener;
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	public void timedOut() {
		stopTimeoutTimer();

		this.listener.finished(4);
	}

	protected abstract PrinterDiscovery createDiscovery(DiscoveryCallback listener);

	@Override
	public void begin() {
		// Ending first stops the old timer and discovery, so two runs never overlap.
		end();

		start();
	}

	private void start() {
		discovery = createDiscovery(this);

		if (this.discovery == null) {
			throw new IllegalStateException("Expecting non-null printer discovery object");
		}
		makeNewResponseTimer();

		this.discovery.startDiscovery();
	}

	@Override
	public void end() {
		stopTimeoutTimer();
		if (discovery != null) {
			discovery.stopDiscovery();
			discovery = null;
		}
	}

	@Override
	public void invalidCredentials(String printerName) {
		// Credential failures are only logged, never forwarded to the listener.
		LogFacade.debug("Unexpected credentials failure for " + printerName);
	}

	@Override
	public void printerLocated(PrinterInfo3 printer) {
		listener.printerLocated(printer);
	}

	@Override
	public void finished(int responseCode) {
		stopTimeoutTimer();
		listener.finished(responseCode);
	}

	private final void makeNewResponseTimer() {
		// A timeout of zero or less arms no timer, so timedOut never fires and only the
		// discovery's finished call ends the run.
		if (this.timeoutMillis > 0L)
			this.responseTimer = new TimeoutTask(this, this.timeoutMillis);
	}

	private final void stopTimeoutTimer() {
		if (this.responseTimer != null) {
			this.responseTimer.cancel();
			this.responseTimer = null;
		}
	}
}
