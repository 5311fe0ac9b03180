/*
 * Sends a print job's bytes to a USB printer and answers the print framework's questions about
 * that printer from its PrinterEntry. writeRaster fetches the printer's channel and starts a
 * session, writeBytes pushes data through that channel, and onEnding ends the session and drops
 * the channel, so the calls must come in that order. The draw methods fill caller-supplied lists
 * with the printer's capabilities, and filterItems reorders fonts by the device's first command
 * set. Most other callbacks do nothing or return fixed values.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public final class PrintJobHandler extends PageSink
{
    /**
     * Set only by writeRaster and cleared by onEnding, so writeBytes with data fails with an
     * IOException outside that window.
     */
    private UsbBulkWriter channel;
    private final PrinterEntry printer;

    public PrintJobHandler(PrinterEntry printer)
    {
        this.printer = printer;
    }

    @Override
    public final void startPage()
    {}

    @Override
    public final void endPage()
    {}

    @Override
    public final void onUpdate()
    {
        printer.checkReady();
    }

    @Override
    public final int getPageStatus(int pageIndex, int pageCount)
    {
        // Returns 0 when the printer's device can be found and 1 otherwise, the same rule
        // UsbPrinterConnection.getPageStatus uses.
        if (printer.findDevice() != null)
            return 0;

        return 1;
    }

    @Override
    public final void writeText(String text, int size, boolean justify)
        throws IOException
    {}

    @Override
    public final void writeRaster(String modelName, String filePath,
        OutputPayload payload) throws IOException
    {
        // The channel is fetched again on every call, and when it is null the field stays null, so
        // later writeBytes calls with data also fail.
        channel = printer.getChannel();

        if (channel == null)
            throw new IOException();

        channel.startSession();
    }

    @Override
    public final void writeBytes(byte[] data, int offset, int length)
        throws IOException
    {
        // A length of zero or less returns at once without needing a channel, so an empty write
        // succeeds even before writeRaster.
        if (length > 0)
        {
            if (channel == null)
                throw new IOException();

            // Only a negative return from sendBulkOutput counts as failure; a short positive count
            // is accepted.
            if (channel.sendBulkOutput(data, offset, length) < 0)
                throw new IOException();
        }
    }

    @Override
    public final void setPageRange(int min, int max)
    {}

    @Override
    public final void onEnding()
    {
        // The null check lets onEnding run without a session; after the first call the field is
        // null, so a second call does nothing.
        if (channel != null)
            channel.endSession();
        channel = null;
    }

    @Override
    public final void drawTexts(List<IntBoolPair> targetBuffer)
    {
        // Adds one entry only for color printers and leaves the list untouched otherwise.
        if (printer.supportsColor())
            targetBuffer.add(new IntBoolPair(1, true));
    }

    @Override
    public final void drawImages(List<ToggleValue> targetBuffer)
    {
        if (PrinterEntry.isDisabled())
            targetBuffer.add(new ToggleValue(true));
    }

    @Override
    public final void drawRects(List<Duplex2> targetBuffer)
    {
        // Always adds exactly one entry, carrying the printer's flags.
        targetBuffer.add(new Duplex2(printer.getFlags()));
    }

    @Override
    public final void drawLines(List<BoolBox> targetBuffer)
    {
        // The result is inverted: a printer that supports duplex yields false.
        if (printer.supportsDuplex())
            targetBuffer.add(new BoolBox(false));
        else
            targetBuffer.add(new BoolBox(true));
    }

    @Override
    public final void drawFonts(List<TypeValue> targetBuffer)
    {
        // Type 0 is always offered. Types 1 and 2 are added only when isEnabled is true.
        targetBuffer.add(new TypeValue(0));

        if (PrinterEntry.isEnabled())
        {
            targetBuffer.add(new TypeValue(1));
            targetBuffer.add(new TypeValue(2));
        }
    }

    @Override
    public final void drawShapes(List<PaperSelection> targetBuffer)
    {
        List<PaperSelection> options = printer.getOptions();

        // A null list and an empty list both fall through to the defaults; reported options are
        // copied in their own order.
        if (options != null && options.size() != 0)
        {
            for (Object option : options)
                targetBuffer.add((PaperSelection)option);
        }
        else
        {
            // default paper sizes when the printer reports none
            for (short paperId : new short[] { 9, 1 })
                targetBuffer.add(new PaperSelection(paperId,
                    Paper.PAPER_SIZES[paperId]));
        }
    }

    @Override
    public final boolean isDone()
    {
        return false;
    }

    @Override
    public final void setSettings(CacheEntry newSettings)
    {}

    @Override
    public final void drawPaths(List<VersionInfo> keySettings)
    {
        printer.applyOptions(keySettings);
    }

    @Override
    public final void flushOutput()
    {}

    @Override
    public final void close()
    {}

    @Override
    public final void finishPrinting()
    {}

    @Override
    public final CodeDescriptor createSpoolFile()
    {
        CodeDescriptor familyCode = null;
        // A status of 128 yields null. Otherwise the bits are tested in order: 0x20 set gives (3,
        // 808), then 0x10 clear gives (3, -2), then 8 clear gives (3, 20000), else null. For
        // example, 0x30 gives 808, 0x08 gives -2, and 0x18 gives null. Without the first check,
        // 128 would give -2, since its 0x10 bit is clear.
        int status = printer.getStatus();

        if (status != 128)
        {
            if ((status & 0x20) == 32)
            {
                familyCode = new CodeDescriptor(3, 808);
            }
            else if ((status & 0x10) == 0)
            {
                familyCode = new CodeDescriptor(3, -2);
            }
            else if ((status & 8) == 0)
            {
                familyCode = new CodeDescriptor(3, 20000);
            }
        }

        return familyCode;
    }

    @Override
    public final int getMaxPages(int first, int last)
    {
        // The first page is ignored and the last is returned unchanged.
        return last;
    }

    @Override
    public final boolean isSpooling()
    {
        return false;
    }

    @Override
    public final ByteRange getProgressInfo()
    {
        return null;
    }

    @Override
    public final String getFileName()
    {
        // With no parsed device id, a null value is passed to encodeKeyValue under the ID1284 key.
        PrinterId2 deviceId = printer.getParsedDeviceId();
        return TrackerFacade.encodeKeyValue(TrackerFacade.PrinterInfoKey.ID1284.getValue(),
            deviceId == null ? null : deviceId.getDeviceId());
    }

    @Override
    public final boolean isOnline()
    {
        PrinterId2 deviceId = printer.getParsedDeviceId();
        // Online only when a device id was parsed and it reports command sets.
        return (deviceId != null) && deviceId.hasCommandSets();
    }

    @Override
    public final Collection<FontSpec2> filterItems(
        Collection<FontSpec2> fontsInfo)
    {
        boolean isPassthru = true;
        PrinterId2 deviceId;
        VersionList proutVersions;
        List<VersionInfo> entrySetList;
        LinkedList<FontSpec2> vaultList = new LinkedList<FontSpec2>();

        deviceId = printer.getParsedDeviceId();
        // Only the first command set is matched. Matching fonts are pushed to the front with
        // addFirst, so they end up in reverse order, and the rest keep their order at the back.
        // For fonts A, B and C where A and C match, the result is C, A, B. If nothing matches or
        // there is no id, the caller's collection is returned as is.
        if (deviceId != null && deviceId.hasCommandSets())
        {
            entrySetList = deviceId.getEntryCommandSets();
            proutVersions = new VersionList();

            if (entrySetList != null && entrySetList.size() > 0)
            {
                proutVersions.add(entrySetList.get(0));

                for (FontSpec2 entry : fontsInfo)
                {
                    if (proutVersions.contains(entry.getFontId(),
                        entry.getFontStyle(), entry.getFontName()))
                    {
                        vaultList.addFirst(entry);
                        isPassthru = false;
                    }
                    else
                    {
                        vaultList.add(entry);
                    }
                }
            }
        }

        return (isPassthru ? fontsInfo : vaultList);
    }
}
