package unnamed;

/**
 * A PrintService for a WiFi Direct (WFD) peer.
 */
public final class WifiDirectPrinter extends DelegatingPrintService {
	/** Device id of the source (i.e. host) device. */
	private final String hostId;

	/**
	 * Constructor.
	 * 
	 * @param address
	 *            a printer address
	 */
	public WifiDirectPrinter(final String address) {
		super(address);
		// Captured once here and reused by getConnection and getPageStatus; getPrinterInfo and
		// getDeviceName query the device id again on every call.
		this.hostId = WifiService.getDeviceId();
	}

	/**
	 * A null address yields 1 without probing the peer.
	 */
	@Override
	public final synchronized int getPageStatus(final int timeout, final int threshold) {
		// 0 when the peer is reachable, 1 otherwise
		return this.address != null && PrinterConnector.probeReachable(this.address, this.hostId, threshold, timeout) ? 0 : 1;
	}

	/**
	 * Get the associated configuration.
	 * 
	 * @return a BaseDevice instance
	 */
	@Override
	protected final synchronized BaseDevice getPrinterInfo() {
		// Created once and cached in info. If create returns null, emptyInfo is returned and
		// creation is tried again on the next call.
		if (this.info == null) {
			this.info = BaseDevice.create(this.address, WifiService.getDeviceId(), true);
		}
		return this.info != null ? this.info : emptyInfo;
	}

	/**
	 * Get the connection used for the underlying destination endpoint. If the connection does not exist, this method
	 * will create it as a side-effect.
	 * 
	 * @return a PrinterConnector instance
	 */
	@Override
	protected final synchronized PrinterConnector getConnection() {
		// Created lazily under the instance lock, so concurrent callers share one connector.
		if (this.connection == null) {
			this.connection = new PrinterConnector(this.address, this.hostId);
		}
		return this.connection;
	}

	/**
	 * Determine the name of this printer.
	 * 
	 * @return a printer name
	 */
	public final String getDeviceName() {
		// Builds a fresh BaseDevice on every call. Without a display name, the name is made from
		// the address and info is left unchanged.
		final BaseDevice baseDevice = BaseDevice.create(this.address, WifiService.getDeviceId(), true);
		final String displayName = baseDevice != null ? baseDevice.getDisplayName() : null;
		final String deviceName;
		if (displayName == null) {
			deviceName = "Printer_WFD_" + this.address;
		} else {
			// cache the resolved configuration
			this.info = baseDevice;
			deviceName = displayName;
		}
		return deviceName;
	}
}
