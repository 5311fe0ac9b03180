/*
 * Static entry points that build descriptors from a URI, a file path, a network service or a name
 * and address, and that wrap a descriptor in a session.
 */
package unnamed;

public final class PrinterFactory {
	public static final PrinterInfo3 createPrinterFromUri(String uri, String model,
			String friendlyName) {

		return CachedPrinterAddress.createService(uri, model, friendlyName);
	}

	public static final PrinterInfo3 createPrinterFromSpec(String model,
			String filePath) {
		return FileDevice.createDescriptor(model, filePath);
	}

	public static final Printer2 toSession(PrinterInfo3 printer) {
		// "unknown" serves as the application name.
		return toSession(printer, "unknown");
	}

	public static final Printer2 toSession(PrinterInfo3 printer,
			String appName) {
		// Only AbstractPrinter descriptors can become sessions. Any other PrinterInfo3 throws
		// UnsupportedOperationException.
		if (printer instanceof AbstractPrinter) {
			return ConnectionHandle
					.create((AbstractPrinter) printer, appName);
		}

		throw new UnsupportedOperationException();
	}

	public static final PrinterInfo3 createPrinterForService(
			NbName service, String name, String model, String comment) {
		return new WinRpcPrinterPath(service, name, model, null, comment);
	}

	public static final PrinterInfo3 createPrinterFromName(
			String printerName, String address) {
		return new WinRpcPrinterPath(printerName, address, (CacheEntry) null);
	}
}
