/*
 * Runs one printer-discovery pass on a background thread and adds what it finds to the favourites
 * list from a FavouritesStore. The NFC factory gives a thread that registers a Bluetooth printer
 * from a device id and a tag id. The USB factory gives one that either registers connected USB
 * devices whose model name equals the device id or, with a null id, resets the counters of USB
 * printers that fail a range check. A newly added printer is marked connected, logged and passed
 * to LocationRequester; one already listed only has its counters reset. When a store was given,
 * registration listeners are refreshed at the end of the pass.
 */
package unnamed;

import android.content.Context;

import java.util.List;

final class DeviceSearchThread extends Thread
{

    @Override
    public final void run()
    {
        // A null store makes the thread end without doing anything.
        if(printJob != null)
        {
            PrinterList printers = printJob.getFavourites();
            // The two modes exclude each other: the NFC constructor sets tagId and leaves manager
            // null, and the USB constructor does the reverse.
            if(tagId != null)
                connectNfcTag(printers);
            else
            if(manager != null)
                if(deviceId == null)
                    checkUsbDevices(printers);
                else
                    connectUsbDevice(printers);
            // Both constructors store true in this field, so listeners are refreshed after every
            // pass; the booleans returned by the three helpers are not consulted.
            if(deviceModified)
            {
                for(PrinterRegistrationListener listener : listenerHolder.getListeners())
                    listener.refresh();
            }
        }
    }

    private boolean connectUsbDevice(PrinterList printList)
    {
        boolean deviceModified = false;
        // Several connected devices may share the requested model name; each match is wrapped and
        // offered to the list in turn.
        UsbDeviceInfo list[] = manager.getConnectedDevices();
        for(UsbDeviceInfo device : list)
        {
            if(manager.getDeviceId(device) == null)
                continue;
            PrinterEntry printerEntry = new PrinterEntry(device);
            String modelName = printerEntry.getModelName();
            if(modelName != null && this.deviceId.equals(modelName))
            {
                // Devices for which UsbPrinterMonitor.isPlanOnDevice is true are wrapped as
                // UsbPrinterService, all others as UsbPrinterPort.
                Printer2 printer = PrinterFactory.toSession(UsbPrinterMonitor.isPlanOnDevice(device)
                        ? new UsbPrinterService(printerEntry, device.getDeviceName())
                        : new UsbPrinterPort(printerEntry, device.getDeviceName()));
                printer.setEnabled(true);
                // addIfAbsent returns the instance the list now holds. The same object means it
                // was just added; a different object means an equal printer was already
                // registered.
                Printer2 existingPrinter = printList.addIfAbsent(printer);
                if(existingPrinter == printer)
                {
                    printer.getCapabilities().markConnected();
                    deviceModified = true;
                    AddPrinterLogger.addPrinter(printer, AddPrinterLogger.PrintMethod.USB, "Success");
                    LocationRequester.requestLocation(printList, printJob, listenerHolder, printer, context);
                } else
                    existingPrinter.resetCounters();
            }
        }
        
        return deviceModified;
    }

    private boolean connectNfcTag(PrinterList printers)
    {
        // deviceId and tagId together identify the Bluetooth device; no USB manager is used on
        // this path.
        Printer2 printer = PrinterFactory.toSession(new BluetoothPrinterDevice(deviceId, tagId));
        printer.setEnabled(true);
        Printer2 existingPrinter = printers.addIfAbsent(printer);
        boolean deviceModified;
        if(existingPrinter == printer)
        {
            printer.getCapabilities().markConnected();
            deviceModified = true;
            AddPrinterLogger.addPrinter(printer, AddPrinterLogger.PrintMethod.NFC, "Success");
            LocationRequester.requestLocation(printers, printJob, listenerHolder, printer, context);
        } else
        {
            deviceModified = false;
            existingPrinter.resetCounters();
        }
        return deviceModified;
    }

    private static boolean checkUsbDevices(PrinterList printers)
    {
        boolean deviceModified = false;
        List<Printer2> listOfPrinters = printers.getPrinters();
        // Locks the list returned by getPrinters, so other code holding that lock cannot change it
        // during the loop.
        synchronized(listOfPrinters)
        {
            for(Printer2 printer : listOfPrinters)
            {
                // Only USB printers failing isInRange(0xbb8, 3) have their counters reset. The
                // flag is set for every printer, USB or not, so the result is true for any
                // non-empty list.
                if(printer.getInfo().getConnectionType() == PrinterInfo3.ConnectionType.USB
                        && !printer.isInRange(0xbb8, 3))
                    printer.resetCounters();
                deviceModified = true;
            }
            return deviceModified;
        }
    }

    /**
     * USB mode. The boolean passed on is ignored by the constructor, which always stores true.
     */
    public static final DeviceSearchThread create(FavouritesStore printJob, ListenerSource listenerHolder, Context context, String deviceId)
    { 
        return new DeviceSearchThread(printJob, listenerHolder, true, context, deviceId);
    }

    /**
     * NFC mode; no USB manager is fetched.
     */
    public static final DeviceSearchThread create(FavouritesStore printJob, ListenerSource listenerHolder, Context context, String deviceId, String tagId)
    {
        return new DeviceSearchThread(printJob, listenerHolder,true, context, deviceId, tagId);
    }

    private DeviceSearchThread(FavouritesStore printJob, ListenerSource listenerHolder, boolean deviceModified, Context context, String deviceId)
    {
        this.printJob = printJob;
        this.listenerHolder = listenerHolder;
        this.deviceModified = true;
        manager = UsbPrinterProvider.getInstance();
        this.context = context;
        this.deviceId = deviceId;
        tagId = null;
    }

    private DeviceSearchThread(FavouritesStore printJob, ListenerSource listenerHolder, boolean deviceModified, Context context, String deviceId, String tagId)
    {
        this.printJob = printJob;
        this.listenerHolder = listenerHolder;
        this.deviceModified = true;
        manager = null;
        this.context = context;
        this.deviceId = deviceId;
        this.tagId = tagId;
    }

    private final FavouritesStore printJob;
    private final ListenerSource listenerHolder;
    private final boolean deviceModified;
    private final UsbPrinterProvider manager;
    private final Context context;
    private final String deviceId;
    private final String tagId;
}
