/*
 * Defines the lookups that PrinterRegistry forwards to and that PrinterDatabase implements.
 */
package unnamed;

import java.util.List;

public interface PrinterLookup {
    PrinterDatabaseEntry find(String printerName, String hardwareId);

    List<String> getPrinterNames();

    List<PaperSelection> getPaperSizes(PrinterDatabaseEntry printer);

    List<VersionInfo> getPersonalities(PrinterDatabaseEntry printer);
}
