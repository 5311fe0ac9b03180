/*
 * Static helpers over a printer's capabilities. isColorCapable returns the duplex-default flag of
 * the capabilities view. getSupportedFlags copies the printer's page numbers and removes 262144
 * for USB connections. It then orders the list against knownFlags through FileUtil.sortByPriority.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PrinterCapabilities2 {
	public static final List<Integer> knownFlags = Arrays.asList(new Integer[] {
			Integer.valueOf(1), Integer.valueOf(8), Integer.valueOf(512),
			Integer.valueOf(16384), Integer.valueOf(32768),
			Integer.valueOf(4096), Integer.valueOf(8192),
			Integer.valueOf(2), Integer.valueOf(4),
			Integer.valueOf(16), Integer.valueOf(2048),
			Integer.valueOf(1024), Integer.valueOf(65536),
			Integer.valueOf(131072), Integer.valueOf(262144) });

	public static boolean isColorCapable(Printer2 printer) {
		return printer
				.getCapabilities().isDuplexDefault();
	}

	public static List<Integer> getSupportedFlags(Printer2 printer) {
		List<Integer> flags = knownFlags;

		// The copy lets filtering and sorting proceed without touching the list the printer
		// returned.
		List<Integer> supportedFlags = new ArrayList<Integer>(
				printer.getPageNumbers());
		if (PrinterInfo3.ConnectionType.USB
				.equals(printer.getInfo().getConnectionType())) {
			List<Integer> newFlags = new ArrayList<Integer>();

			for (Integer supportedFlag : supportedFlags) {
				if (supportedFlag.intValue() != 262144) {
					newFlags.add(supportedFlag);
				}
			}
			supportedFlags = newFlags;
		}

		FileUtil.sortByPriority(supportedFlags, flags);

		return supportedFlags;
	}
}
