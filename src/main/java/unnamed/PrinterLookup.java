package unnamed;

import java.util.List;

/**
 * Printer catalogue queries. PrinterDatabase returns null when its data is unavailable.
 */
public interface PrinterLookup {
    Printer3 find(String printerName, String hardwareId);

    List<String> getPrinterNames();

    List<PaperSelection> getPaperSizes(Printer3 printer);

    List<VersionInfo> getPersonalities(Printer3 printer);
}
