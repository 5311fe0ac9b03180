package unnamed;

/**
 * Resolves a found IP address to a printer.
 *
 */
final class PrinterIpTask implements Runnable {
	private final String ipAddress;
	private final String protocolName;
	private final NetworkDiscovery printerRegistry;
	private String name;

	PrinterIpTask(String ipAddress, String protocolName, NetworkDiscovery printerRegistry, String name) {
		this.ipAddress = ipAddress;
		this.protocolName = protocolName;
		this.printerRegistry = printerRegistry;
		this.name = name;
	}

	/**
	 * Resolves the name and the MAC address of the IP address and adds the printer.
	 */
	@Override
	public final void run() {
		if (ipAddress != null) {
			// Falls back to the protocol name, an underscore and the address when no name was
			// given or resolved.
			if (name == null) {
				name = CachedPrinterAddress.resolveName(ipAddress);
				if (name == null) {
					name = protocolName + "_" + ipAddress;
				}
			}

			String macAddress = MacAddressCache.findMacByHost(ipAddress);
			// Without a MAC address the printer is only logged, not added. The address stays in
			// the registry, so it is not retried.
			if (macAddress != null) {
				if (LogFacade.isWarnEnabled()) {
					LogFacade.warn("Adding printer " + name + ". Discovered with " + protocolName + ".");
				}
				printerRegistry.printerFound(ipAddress, PrinterFactory.createPrinterFromUri(name, ipAddress, macAddress));
			} else {
				LogFacade.info("Could not retrieve mac address for ip address " + ipAddress);
			}
		}
	}
}
