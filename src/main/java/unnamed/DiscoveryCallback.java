/*
 * Receives found printers, credential failures and a completion code.
 */
package unnamed;

public interface DiscoveryCallback {
	void printerLocated(PrinterInfo3 printer);

	void invalidCredentials(String printerName);

	void finished(int responseCode);

}
