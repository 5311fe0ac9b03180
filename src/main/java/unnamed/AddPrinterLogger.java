/*
 * Records add-printer tracking events on background threads. The public entry points start a
 * thread only when the tracker is available. Each thread calls start() first and stop() last, and
 * in between picks a PrintMethod. That method is either given by the caller or derived from the
 * printer's connection type and online flag. buildAddPrinterLog then encodes a key-value message,
 * and logAddPrinterEvent sends it under a title built from the settings description.
 */
package unnamed;

import java.util.List;

public final class AddPrinterLogger extends TrackerFacade
{
    /**
     * Computed once at class initialisation, so a later change to the settings description does
     * not reach this title.
     */
    private static final String addPrinterLogTitle = SettingsFacade.getDescription() + "Add Printer";

    public enum PrintMethod
    {
        AUTO, AUTOTESTPAGE, BYPC, USB, USBTESTPAGE, QRCODE, MANUAL, MANUALTESTPAGE, BLUETOOTH, NFC, WIFIDIRECT, WIFIDIRECTTESTPAGE;

        /**
         * The label becomes the event name in logAddPrinterEvent and, for BYPC, the PDL field
         * value; the default branch exists only so the local is definitely assigned.
         */
        public final String toString()
        {
            String method;
            switch (this)
            {
                case AUTO:
                    method = "Auto";
                    break;
                case AUTOTESTPAGE:
                    method = "Auto TestPage";
                    break;
                case BYPC:
                    method = "Print By Pc";
                    break;
                case USB:
                    method = "USB";
                    break;
                case USBTESTPAGE:
                    method = "USB Test page";
                    break;
                case QRCODE:
                    method = "QRCode";
                    break;
                case MANUAL:
                    method = "Manual";
                    break;
                case MANUALTESTPAGE:
                    method = "Manual TestPage";
                    break;
                case BLUETOOTH:
                    method = "Bluetooth";
                    break;
                case NFC:
                    method = "NFC";
                    break;
                case WIFIDIRECT:
                    method = "WFD";
                    break;
                case WIFIDIRECTTESTPAGE:
                    method = "WFD TestPage";
                    break;
                default:
                    method = "";
                    break;
            }

            return method;
        }
    }

    /**
     * Checks connection types in order: PRINT_BY_PC gives BYPC, BLUETOOTH gives BLUETOOTH, and
     * WIFIDIRECT or any other type splits on isOnline(). For example, an offline Wi-Fi Direct
     * printer yields WIFIDIRECTTESTPAGE and an online printer of another type yields AUTO. USB,
     * QRCODE, MANUAL and NFC are never produced here.
     */
    private static PrintMethod resolveMethod(Printer2 printer)
    {
        PrintMethod print_method;

        PrinterInfo3.ConnectionType cType = printer.getInfo().getConnectionType();

        if (cType == PrinterInfo3.ConnectionType.PRINT_BY_PC)
            print_method = PrintMethod.BYPC;
        else
        {
            if (cType == PrinterInfo3.ConnectionType.BLUETOOTH)
                print_method = PrintMethod.BLUETOOTH;
            else
            {
                if (cType == PrinterInfo3.ConnectionType.WIFIDIRECT)
                {
                    if (!printer.isOnline())
                        print_method = PrintMethod.WIFIDIRECTTESTPAGE;
                    else
                        print_method = PrintMethod.WIFIDIRECT;
                }
                else
                {
                    if (!printer.isOnline())
                        print_method = PrintMethod.AUTOTESTPAGE;
                    else
                        print_method = PrintMethod.AUTO;
                }
            }
        }
        return print_method;
    }

    public static void addPrinter(final Printer2 printer, final PrintMethod method, final String result)
    {
        // When the tracker is unavailable nothing runs, and the printer is read on the worker
        // thread after this method returns.
        if (TrackerFacade.isTrackerAvailable())
            new Thread(new Runnable()
            {
                public void run()
                {
                    start();
                    // A null method means the caller leaves the choice to resolveMethod.
                    PrintMethod logged_method = method != null ? method : resolveMethod(printer);
                    buildAddPrinterLog(printer, logged_method, result);
                    stop();
                }
            }).start();
    }

    /**
     * Same as addPrinter with the method always derived from the connection.
     */
    public static void addPrinterDefault(final Printer2 printer, final String result)
    {
        addPrinter(printer, null, result);
    }

    /**
     * The method resolved from the first printer is applied to the whole list. An empty list
     * logs nothing. The list is read after this call returns.
     */
    private static void addPrintersAsync(final List<Printer2> printers, final String result)
    {
        if (TrackerFacade.isTrackerAvailable())
            new Thread(new Runnable()
            {
                public void run()
                {
                    start();
                    if (!printers.isEmpty())
                    {
                        PrintMethod method = resolveMethod(printers.get(0));

                        for (Printer2 printer : printers)
                            buildAddPrinterLog(printer, method, result);
                    }
                    stop();
                }

            }).start();
    }

    public static void addPrinters(final List<Printer2> printers, final String result)
    {
        addPrintersAsync(printers, result);
    }

    /**
     * The method must be non-null, because switching on a null enum throws. Every message starts
     * with RESULT and PRINTERNAME and ends with the raw host name. For the automatic, USB, QR,
     * manual and Wi-Fi Direct methods, the PDL key carries the max copies count and ISINDATABASE
     * carries the online flag. BYPC uses the extracted name and puts the method label in PDL.
     * Bluetooth and NFC omit the online field.
     */
    private static void buildAddPrinterLog(final Printer2 printer, final PrintMethod method, final String result)
    {
        String message = null;

        switch (method)
        {
            case AUTO:
            case AUTOTESTPAGE:
            case USB:
            case USBTESTPAGE:
            case QRCODE:
            case MANUAL:
            case MANUALTESTPAGE:
            case WIFIDIRECT:
            case WIFIDIRECTTESTPAGE:
                message = encodeKeyValue(PrinterInfoKey.RESULT.getValue(), result);
                message += encodeKeyValue(PrinterInfoKey.PRINTERNAME.getValue(), printer.getInfo().getModel());
                message += encodeKeyValue(PrinterInfoKey.PDL.getValue(), Integer.toString(printer.getCapabilities().getMaxCopies()));
                message += encodeKeyValue(PrinterInfoKey.ISINDATABASE.getValue(), String.valueOf(printer.isOnline()));
                // Appended without encodeKeyValue, so the host name trails the encoded pairs as
                // plain text.
                message += printer.getHostName();
                break;

            case BYPC:
                String printerName = extractPrinterName(printer.getInfo().getModel());
                message = encodeKeyValue(PrinterInfoKey.RESULT.getValue(), result);
                message += encodeKeyValue(PrinterInfoKey.PRINTERNAME.getValue(), printerName);
                message += encodeKeyValue(PrinterInfoKey.PDL.getValue(), method.toString());

                message += printer.getHostName();
                break;

            case BLUETOOTH:
            case NFC:
                message = encodeKeyValue(PrinterInfoKey.RESULT.getValue(), result);
                message += encodeKeyValue(PrinterInfoKey.PRINTERNAME.getValue(), printer.getInfo().getModel());
                message += encodeKeyValue(PrinterInfoKey.PDL.getValue(), Integer.toString(printer.getCapabilities().getMaxCopies()));
                message += printer.getHostName();
                break;
        }

        if (null != message)
            logAddPrinterEvent(method.toString(), message);
    }

    /**
     * Passes 1 as the numeric value, where print-job events pass a byte count.
     */
    private static void logAddPrinterEvent(String logTitle, String message)
    {
        if (null != message)
            logEvent(addPrinterLogTitle, logTitle, message, 1);
    }

    // extracts printer name from printer model
    private static final String extractPrinterName(String model)
    {
        // The replace is literal and removes each pair of backslashes, while split takes a regex
        // matching one backslash. For example, \\server\printer becomes server\printer, splits
        // into two parts and returns printer. Any other part count returns the model unchanged,
        // backslashes included.
        String stripped = model.replace("\\\\", "");
        String[] parts = stripped.split("\\\\");
        if (null != parts)
        {
            if ((parts.length == 2))
                model = parts[1]; // second field is the printer name
        }

        return model;
    }
}
