/*
 * Records per-printer compatibility flags in each printer's PropertyStore and filters printer
 * lists for refresh. onResult marks a driver as unsupported when its max copies is -1. It flags
 * the printer as incompatible when neither collate nor default duplex is set. For supported
 * drivers it then checks whether the pending documents can print, and finally signals the handler.
 * refreshPrinters is a separate static pass over a printer list.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class PrintJobCallback implements EventBus.Callback {
    private final Handler handler;
    private final DocumentSource printFiles;

    public PrintJobCallback(Handler handler) {
        this.handler = handler;
        this.printFiles = null;
    }

    public PrintJobCallback(Handler handler, DocumentSource printFiles) {
        this.handler = handler;
        this.printFiles = printFiles;
    }

    @Override
    public void onResult(Object result) {
        // cap ends up true only for drivers reporting -1 max copies. dup starts true and is
        // cleared when the printer collates or duplexes by default.
        boolean cap = true;
        boolean dup = true;
        if (result != null) {
            if (result instanceof Printer2) {
                Printer2 printer = (Printer2) result;
                PropertyStore store = PropertyRegistry.getStore(printer.getInfo());
                Descriptor desc = printer.getFormat();
                DeviceCapabilities caps = printer.getCapabilities();

                // Check if driver is bad
                cap = caps.getMaxCopies() == -1;
                store.setProperty("com.syveza.printApp.UNSUPPORTED_DRIVER", cap);

                // Descriptors with a special code, or with code -1 or -6, skip both this check and
                // the content check in updateCompatibility.
                if (!desc.isSpecialCode() && desc.getCode() != -1 &&
                        desc.getCode() != -6) {
                    if (printer.isCollate() || caps.isDuplexDefault()) {
                        dup = false;
                    }

                    if (dup) {
                        store.setProperty("com.syveza.printApp.INCOMPATIBLE_PRINTER", new Object());
                    }
                }

                // Content compatibility is evaluated only for drivers not flagged unsupported.
                if (!cap) {
                    updateCompatibility(printer, printFiles, desc, store);
                }

                if (handler != null) {
                    synchronized (handler) {
                        // Sent with what 5456725 and arg1 1, after all store updates for this
                        // printer are made.
                        handler.sendMessage(handler.obtainMessage(5456725, 1, 0));
                    }
                }
            }
        }
    }

    /**
     * Evaluates content compatibility against the printer's current format descriptor.
     */
    public static void notifyIncompatible(Printer2 printer, DocumentSource printFiles, PropertyStore store) {
        updateCompatibility(printer, printFiles, printer.getFormat(), store);
    }

    private static void updateCompatibility(Printer2 printer, DocumentSource printFiles, Descriptor desc, PropertyStore store) {
        boolean compatible = true;
        if (!desc.isSpecialCode() && desc.getCode() != -1 &&
                desc.getCode() != -6) {
            // With no documents, or a skipped descriptor, compatible stays true and the property
            // is removed.
            if (printFiles != null) {
                final int mimeType = MimeTypes.findIndexByExtension(printFiles.getExtension());

                boolean supported = false;

                if (PrintManager.canPrint(mimeType, printer)) {
                    supported = true;
                }

                // Port 7 printers accept only a single raster document, while others follow
                // PrintManager.canPrint. For example, two raster pages on a port 7 printer are
                // marked incompatible.
                compatible = printer.getInfo().getPort() != 7 ? supported :
                    MimeTypes.isRasterFormat(mimeType) && printFiles.getCount() == 1;
            }
        }
        if (compatible) store.removeProperty("com.syveza.printApp.INCOMPATIBLE_PRINTER_FOR_CONTENT");
        else store.setProperty("com.syveza.printApp.INCOMPATIBLE_PRINTER_FOR_CONTENT", Boolean.TRUE);
    }

    /**
     * A printer needs refresh when its descriptor is default or its REFRESH_STATUS is true, and
     * that property is cleared once read. Printers whose name matches the current network name are
     * added first, and the rest are appended after the loop. Returns true if the list holds a
     * Bluetooth or Wi-Fi Direct printer, or a printer needing refresh that is not selected for the
     * network mode.
     */
    public static boolean refreshPrinters(PrintApplication app, List<Printer2> currentPrinters, List<Printer2> updatedPrinters) {
        boolean isReloadNeeded = false;
        int mode = app.getNetworkType();
        List<Printer2> temp = new ArrayList<Printer2>();
        String actualNetwork = app.getNetworkName();
        boolean isConnectedToProtectedNetwork = false;

        // Only currentPrinters is locked during iteration; updatedPrinters is written without that
        // lock.
        synchronized (currentPrinters) {
            for (Printer2 iter : currentPrinters) {
                if (PrinterFavourites.isNotBluetoothOrWifiDirect(iter)) {
                    PropertyStore store = PropertyRegistry.getStore(iter.getInfo());
                    Descriptor desc = iter.getFormat();
                    Boolean needsRefresh = (Boolean) store.getProperty("com.syveza.printApp.REFRESH_STATUS");

                    if (desc.isDefault() || (needsRefresh != null && needsRefresh)) {
                        store.removeProperty("com.syveza.printApp.REFRESH_STATUS");

                        if (iter.isPageSelected(mode)) {
                            isConnectedToProtectedNetwork = iter.getName().equals(actualNetwork);

                            if (isConnectedToProtectedNetwork) {
                                updatedPrinters.add(iter);
                            } else {
                                temp.add(iter);
                            }
                        } else {
                            isReloadNeeded = true;
                        }
                    }
                } else {
                    isReloadNeeded = true;
                }
            }
        }

        updatedPrinters.addAll(temp);

        return isReloadNeeded;
    }
}
