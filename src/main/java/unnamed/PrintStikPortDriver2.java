/*
 * Delivers a finished print file to the device as a page sink, over a connection that subclasses
 * provide through connect, disconnect and the two stream getters. Only writeText transmits: it
 * connects, sends a setup command, streams the file as 864-byte data commands through
 * StikCommandChannel and ends with a zero-filled marker. IDs of temp files sent with
 * deleteWhenDone are queued and deleted by onEnding or onUpdate, while writeRaster empties the
 * queue. The capability methods add fixed single options, and createSpoolFile reports a status
 * code chosen by whether a send is running.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class PrintStikPortDriver2 extends PageSink {

    protected static int statusTimeoutMs = 5000;
    /**
     * Filled in the finally block of writeText, so a failed send still queues its file for
     * deletion.
     */
    private final List<Integer> tempFileIds = new ArrayList<>();
    protected String deviceAddress;
    /**
     * Read and written only through the synchronized accessors, so a caller on another thread sees
     * the current value.
     */
    private boolean isSending;
    protected long lastConnectTime;
    /**
     * A single descriptor that createSpoolFile overwrites and returns, so every caller holds the
     * same object.
     */
    final CodeDescriptor statusDescriptor = new CodeDescriptor();
    protected int connectState = 1;

    public PrintStikPortDriver2(String address) {
        this.deviceAddress = address;
    }

    private synchronized void setSending(boolean flag) {
        this.isSending = flag;
    }

    private synchronized boolean isSending() {
        return this.isSending;
    }

    @Override
    public final void drawTexts(List<IntBoolPair> forms) throws IOException {
    }

    @Override
    public final void drawImages(List<ToggleValue> toggles) throws IOException {
        toggles.add(new ToggleValue(false));
    }

    @Override
    public final void drawLines(List<BoolBox> lines) throws IOException {
        lines.add(new BoolBox(false));
    }

    @Override
    public final void drawFonts(List<TypeValue> fonts) throws IOException {
        fonts.add(new TypeValue(0));
    }

    @Override
    public final void drawShapes(List<PaperSelection> sizes) throws IOException {
        // Starts at 1, so entry 0 of the paper size table is never offered.
        for (short i = 1; i < Paper.PAPER_SIZES.length; i++) {
            sizes.add(new PaperSelection(i, Paper.PAPER_SIZES[i]));
        }
    }

    public abstract boolean connect();

    public abstract void disconnect();

    public abstract InputStream getInputStream();

    public abstract OutputStream getOutputStream();

    @Override
    public final boolean isDone() throws Exception {
        return false;
    }

    @Override
    public final void setSettings(CacheEntry cacheEntry) {
    }

    @Override
    public final void drawPaths(List<VersionInfo> paths) throws Exception {
        paths.add(new VersionInfo(53, ""));
    }

    @Override
    public final void writeRaster(String value, String otherValue, OutputPayload outputPayload) throws IOException {
        // A Bluetooth failure is only logged; the queue is cleared anyway, forgetting IDs onEnding
        // has not yet deleted.
        if (!BluetoothFacade.isEnabled() && !BluetoothFacade.enable()) {
            LogFacade.info("PrintStik: Could not enable Bluetooth when sending image");
        }
        tempFileIds.clear();
    }

    @Override
    public final void writeBytes(byte[] buf, int offset, int numBytes) throws IOException {
        if (numBytes > 0) {
            throw new IOException("PrintStikPortDriver does not support sendData()!");
        }
    }

    @Override
    public final ByteRange getProgressInfo() {
        return null;
    }

    @Override
    public final void onEnding() throws IOException {
        for (Integer num : tempFileIds) {
            TempFiles.deleteTempFile(num.intValue());
        }
    }

    @Override
    public final void startPage() throws IOException {
    }

    @Override
    public final void endPage() throws IOException {
    }

    @Override
    public final void setPageRange(int fromPage, int toPage) throws IOException {
    }

    @Override
    public final void flushOutput() throws IOException {
    }

    @Override
    public final void close() {
    }

    @Override
    public final void finishPrinting() throws IOException {
    }

    @Override
    public final void onUpdate() throws IOException {
        onEnding();
    }

    @Override
    public final CodeDescriptor createSpoolFile() throws Exception {
        // Code 20001 while writeText sits between setSending(true) and setSending(false), 507
        // otherwise; group and subcode stay 1 and 0.
        if (isSending()) {
            statusDescriptor.group = 1;
            statusDescriptor.code = 20001;
            statusDescriptor.subcode = 0;
        } else {
            statusDescriptor.group = 1;
            statusDescriptor.code = 507;
            statusDescriptor.subcode = 0;
        }
        return statusDescriptor;
    }

    @Override
    public final int getMaxPages(int fromPage, int toPage) {
        return toPage;
    }

    @Override
    public final boolean isSpooling() {
        return true;
    }

    @Override
    public final boolean isOnline() {
        return true;
    }

    @Override
    public final Collection<FontSpec2> filterItems(Collection<FontSpec2> records) {
        return records;
    }

    @Override
    public final void writeText(String filePath, int tempFileId, boolean deleteWhenDone) throws IOException {
        FileInputStream inputStream = null;
        try {
            setSending(true);
            inputStream = new FileInputStream(filePath);
            try {
                // If connect fails nothing is sent, but disconnect still runs and the file is
                // still closed and queued.
                if (connect()) {
                    StikCommandChannel stikCommandChannel = new StikCommandChannel(getInputStream(), getOutputStream());
                    stikCommandChannel.sendCommand((byte) 81, (byte) 78, null);
                    byte[] buffer = new byte[864];
                    // A final partial chunk is padded with zeros and sent. For a 2000-byte file,
                    // three chunks go out, the last holding 272 bytes of data.
                    boolean chunkFull = true;
                    while (chunkFull) {
                        Arrays.fill(buffer, (byte) 0);
                        // The position check tells an empty final read from a short one: a
                        // 1728-byte file sends two full chunks, the third read gets nothing and
                        // the loop stops without sending it. An empty file sends only the end
                        // marker.
                        long chunkStart = inputStream.getChannel().position();
                        chunkFull = readChunk(inputStream, buffer);
                        if (!chunkFull && inputStream.getChannel().position() == chunkStart) {
                            break;
                        }
                        // Each chunk goes out as a data command carrying the whole 864-byte
                        // buffer; a refused chunk aborts the send with an IOException.
                        if (!stikCommandChannel.sendCommand((byte) 80, (byte) 0, buffer)) {
                            throw new IOException("sendData failed");
                        }
                    }
                    stikCommandChannel.sendEndMarker();
                }
            } finally {
                disconnect();
            }
        } catch (IOException e) {
            LogFacade.logWithException("PrintStik sendFile IOException", e);
            throw e;
        } catch (Exception e) {
            LogFacade.logWithException("PrintStik sendFile Exception", e);
            throw new IOException(e);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (deleteWhenDone) {
                tempFileIds.add(Integer.valueOf(tempFileId));
            }
            setSending(false);
        }
    }

    // Fills the whole buffer; returns false if the stream ends before it is full
    private static boolean readChunk(FileInputStream inputStream, byte[] buffer) throws IOException
    {
        int totalBytesRead = 0;

        while (totalBytesRead < 864)
        {
            // read may return fewer bytes than asked, so reads accumulate until 864 bytes arrive;
            // bytes already read stay in the buffer when the stream ends early.
            int count = inputStream.read(buffer, totalBytesRead, 864 - totalBytesRead);
            if (count > 0)
            {
                totalBytesRead += count;
            }
            else
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void drawRects(List<Duplex2> list) {
        list.add(new Duplex2(Duplex2.Sides.ONE_SIDED));
    }

    @Override
    public final String getFileName() {
        final String value = TrackerFacade.PrinterInfoKey.MACADDRESS.getValue();
        // The device address is normalized before being encoded under the MAC address key.
        final String value2 = MacAddressUtils.normalizeMac(this.deviceAddress);
        return TrackerFacade.encodeKeyValue(value, value2);
    }

    @Override
    public int getPageStatus(int fromPage, int toPage) throws Exception {
        return 0;
    }

}
