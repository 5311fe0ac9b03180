/*
 * Holds one static PrinterLookup and forwards each call to it. setSource must run before the list
 * methods, since only the two find methods check for a missing source.
 */
package unnamed;

import java.util.List;

public final class PrinterRegistry {
    private static PrinterLookup source;

    public static PrinterDatabaseEntry find(String printerName, String hardwareId) {
        return source != null ? source.find(printerName, hardwareId) : null;
    }

    public static PrinterDatabaseEntry findByHardwareId(String hardwareId) {
        // Passes a null name, so only the hardware id can match.
        return source != null ? source.find(null, hardwareId) : null;
    }

    public static List<String> getPrinterNames() {
        return source.getPrinterNames();
    }

    static List<PaperSelection> getPaperSizes(PrinterDatabaseEntry printer) {
        return source.getPaperSizes(printer);
    }

    static List<VersionInfo> getPersonalities(PrinterDatabaseEntry printer) {
        return source.getPersonalities(printer);
    }

    public static void setSource(PrinterLookup lookup) {
        source = lookup;
    }
}
