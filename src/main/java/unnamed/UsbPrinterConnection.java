/*
 * Opens a USB link to the printer's device, claims the interface that has bulk endpoints, and
 * wraps those endpoints in UsbInputStream and UsbOutputStream. connect must succeed before
 * getInputStream and getOutputStream return anything but null. A wake lock is taken on a
 * successful connect and released in disconnect.
 */
package unnamed;

import android.hardware.usb.UsbConstants;

import java.io.InputStream;
import java.io.OutputStream;

public final class UsbPrinterConnection extends PrintStikPortDriver2
{
    OutputStream output;
    InputStream input;
    UsbConnection transport;
    UsbDeviceInfo config;
    UsbPrinterProvider manager;
    UsbHost driver;

    UsbEndpointInfo writeEndpoint;
    UsbEndpointInfo readEndpoint;
    int interfaceId;
    UsbInterfaceInfo usbInterface;
    PrinterEntry printer;

    public UsbPrinterConnection(String portName, PrinterEntry printer)
    {
        super(portName);
        this.printer = printer;
    }

    private boolean prepare()
    {
        manager = UsbPrinterProvider.getInstance();
        driver = manager.getUsbInfo();
        config = printer.findDevice();

        return true;
    }

    private void findEndpoints()
    {
        UsbInterfaceInfo iface;
        int interfaceContentCount = 0;
        int epCount = 0;

        interfaceContentCount = config.getInterfaceCount();
        for (int i = 0; i < interfaceContentCount; i++)
        {
            iface = config.getInterface(i);
            epCount = iface.getEndpointCount();

            // Every bulk endpoint overwrites the earlier one, so the last bulk OUT and the last
            // bulk IN across all interfaces win. The interface fields end up as the last interface
            // that has any bulk endpoint.
            for (int i2 = 0; i2 != epCount; i2++)
            {
                UsbEndpointInfo ep = iface.getEndpoint(i2);
                // bulk endpoints only
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
                {
                    interfaceId = iface.getId();
                    usbInterface = iface;

                    if (ep.getDirection() == UsbConstants.USB_DIR_OUT)
                        writeEndpoint = ep;
                    else
                        readEndpoint = ep;
                }
            }
        }
    }

    @Override
    public final boolean connect()
    {
        boolean result = false;
        prepare();

        transport = driver.openConnection(config, interfaceId);
        if (transport != null)
        {
            findEndpoints();

            // If the claim fails, the connection is closed and false is returned, with no streams
            // created and no wake lock taken.
            if (transport.claimInterface(usbInterface))
            {
                input = new UsbInputStream(transport, readEndpoint);
                output = new UsbOutputStream(transport, writeEndpoint);
                result = true;

                // Taken only on success; disconnect releases it.
                manager.getUsbInfo().acquireWakeLock();
            }
            else
                transport.close();
        }

        return result;
    }

    @Override
    public final InputStream getInputStream()
    {
        return input;
    }

    @Override
    public final OutputStream getOutputStream()
    {
        return output;
    }

    @Override
    public final void disconnect()
    {
        manager.getUsbInfo().releaseWakeLock();
        // The interface is released before the connection is closed.
        if (usbInterface != null)
            transport.releaseInterface(usbInterface);
        if (transport != null)
            transport.close();
    }

    @Override
    public final int getPageStatus(int pageIndex, int pageCount) throws Exception
    {
        UsbDeviceInfo device = printer.findDevice();

        // Returns 0 when the printer's device is currently found and 1 otherwise.
        if (null != device)
            return 0;
        else
            return 1;
    }
}
