/*
 * Runs on a background thread to turn a device found through its A and TXT records into a printer.
 * It looks up the MAC address for the record's address and, if one is found, builds the printer
 * using the TXT "ty" value as its name.
 */
package unnamed;

/**
 * A helper Runnable - resolves a discovered device and adds it as a printer.
 *
 */
public final class PrinterResolveTask implements Runnable {
	private final ARecord record;
	private final TxtRecord txt;
	private final String protocolName;
	private final NetworkDiscovery printerList;

	PrinterResolveTask(ARecord a, TxtRecord txt, String protocolName,
	                   NetworkDiscovery printerList) {
		this.record = a;
		this.txt = txt;
		this.protocolName = protocolName;
		this.printerList = printerList;
	}

	@Override
	public final void run() {
		String address = record.getAddress();
		String ty = txt.getValue("ty");
		if (address != null) {
			String macAddress = MacAddressCache.findMacByHost(address);
			// Without a MAC address the device is dropped with no log entry.
			if (macAddress != null) {
				if (LogFacade.isWarnEnabled()) {
					LogFacade.warn("Adding printer "
							+ (ty != null ? ty : "No name in TXT")
							+ ". Discovered with " + protocolName + ".");
				}
				// ty may be null here; unlike PrinterIpTask, no fallback name is built.
				printerList.printerFound(address, PrinterFactory.createPrinterFromUri(ty, address, macAddress));
			}
		}
	}
}
