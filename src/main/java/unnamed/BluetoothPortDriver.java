/*
 * Drives a print session to a Bluetooth printer addressed by its MAC; it sends rendered images and
 * rejects raw bytes. writeRaster must run first, because it tries to switch Bluetooth on and
 * creates the BluetoothImageSender that writeText, onEnding and onUpdate use. writeText hands each
 * image to that sender and may record its job id. onEnding waits for the batch and then deletes
 * the recorded temp files, and onUpdate aborts before doing the same cleanup. getPageStatus and
 * createSpoolFile answer from cached values that are refreshed at most once per five-second
 * interval.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class BluetoothPortDriver extends PageSink {

    /**
     * Minimum gap between two connection probes in getPageStatus; sessionTimeoutMs plays the same
     * role for status queries in createSpoolFile.
     */
    private static int statusTimeoutMs = 5000;
    private static int sessionTimeoutMs = 5000;

    /**
     * Both times start at 0, so the first getPageStatus and the first createSpoolFile call always
     * query the device.
     */
    private long lastConnectTime;
    private long lastStatusTime;

    /**
     * Cached probe result returned by getPageStatus: 0 after a successful connect, 1 otherwise.
     */
    private int connectState = 1;

    /**
     * One shared object is filled and returned by every createSpoolFile call, so callers see later
     * refreshes through the same reference.
     */
    final CodeDescriptor printerState = new CodeDescriptor();

    private BluetoothImageSender printJob;
    private final String deviceAddress;
    /**
     * Job ids whose temp files onEnding deletes; cleared each time writeRaster starts a new
     * sender.
     */
    private final List<Integer> pendingJobIds = new ArrayList<Integer>();

    public BluetoothPortDriver(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    @Override
    public int getPageStatus(int localPageId, int jobId) throws Exception {
        // Example: after a probe at t=10000 ms, a call at t=12000 returns the cached state because
        // 2000 is not above 5000; a call at t=15001 probes again.
        if (System.currentTimeMillis() - lastConnectTime > statusTimeoutMs) {
            BluetoothConnection2 conn = null;
            // Reset first, so any failure below leaves the state as not connected.
            connectState = 1;
            try {
                conn = BluetoothFacade.openBluetoothConnection(deviceAddress);
                conn.connect(1);
                connectState = 0;

            } catch (IOException io) {
                LogFacade.logException(io);
            } finally {
                // Stamped in finally, so a failed probe also waits the full interval before the
                // next try.
                lastConnectTime = System.currentTimeMillis();
                if (conn != null) {
                    conn.close();
                }
            }
        }

        return connectState;
    }

    // Support method not used by bluetooth
    @Override
    public void drawTexts(List<IntBoolPair> fontList) throws IOException {
    }

    @Override
    public void drawImages(List<ToggleValue> string) throws IOException {
        // Adds a single ToggleValue(true) entry to the caller's list.
        string.add(new ToggleValue(true));
    }

    @Override
    public void drawLines(List<BoolBox> lineList) {
        lineList.add(new BoolBox(true));
    }

    // Support method not used by bluetooth
    @Override
    public void drawRects(List<Duplex2> rects) {
    }

    @Override
    public void drawFonts(List<TypeValue> fonts) throws IOException {
        // Adds a single TypeValue(0) entry.
        fonts.add(new TypeValue(0));
    }

    @Override
    public void drawShapes(List<PaperSelection> sizes) throws IOException {
        // Starts at index 1, so entry 0 of PAPER_SIZES is never offered; with five entries,
        // indices 1 to 4 are added.
        for (short i = 1; i < Paper.PAPER_SIZES.length; i++) {
            sizes.add(new PaperSelection(i, Paper.PAPER_SIZES[i]));
        }
    }

    @Override
    public boolean isDone() throws Exception {
        return false;
    }

    @Override
    public void setSettings(CacheEntry settings) {
    }

    @Override
    public void drawPaths(List<VersionInfo> strings) throws Exception {
      // Picks entry 45 for a MAC with either known prefix and 46 for any other device.
      final boolean knownPrinter = BluetoothFacade.isKnownPrinterMac(deviceAddress);
      if (knownPrinter) {
          strings.add(new VersionInfo(45, ""));
      } else {
          strings.add(new VersionInfo(46, ""));
      }
    }

    @Override
    public void writeRaster(String samplingApi, String pages, OutputPayload data) throws IOException {
        // enable() is tried only when Bluetooth is off; if both fail the job still goes ahead and
        // the failure is only logged.
        if (!(BluetoothFacade.isEnabled() || BluetoothFacade.enable())) {
            LogFacade.info("Could not enable Bluetooth when sending image");
        }
        // A new sender per raster job, which the later writeText, onEnding and onUpdate calls
        // require.
        printJob = new BluetoothImageSender();
        pendingJobIds.clear();
    }

    @Override
    public void writeBytes(byte[] data, int offset, int length) throws IOException {
        // Zero-length writes are accepted and ignored; any data at all raises an IOException.
        if (length > 0) {
            throw new IOException("BluetoothPortDriver does not support sendData()!");
        }
    }

    // Support method not used by bluetooth
    @Override
    public ByteRange getProgressInfo() {
        return null;
    }

    @Override
    public void onEnding() throws IOException {
        try {
            // Temp files are deleted in finally, so they are removed even when waiting for the
            // batch fails.
            printJob.waitForBatch();
        } finally {
            for (int id : pendingJobIds) {
                TempFiles.deleteTempFile(id);
            }
        }
    }

    // Support method not used by bluetooth
    @Override
    public void startPage() throws IOException {
    }

    // Support method not used by bluetooth
    @Override
    public void endPage() throws IOException {
    }

    // Support method not used by bluetooth
    @Override
    public void setPageRange(int firstPageInSet, int lastPageInSet) throws IOException {
    }

    // Support method not used by bluetooth
    @Override
    public void flushOutput() throws IOException {
    }

    // Support method not used by bluetooth
    @Override
    public void close() {
    }

    // Support method not used by bluetooth
    @Override
    public void finishPrinting() throws IOException {
    }

    @Override
    public void onUpdate() throws IOException {
        // The abort happens first; onEnding then waits on the aborted batch and deletes the
        // recorded temp files.
        printJob.abort();

        onEnding();
    }

    @Override
    public CodeDescriptor createSpoolFile() throws Exception {
        if (System.currentTimeMillis() - lastStatusTime > sessionTimeoutMs) {
            try {
                // Cleared before each refresh, so the switch below sets group, code and subcode
                // anew for every query.
                printerState.reset();

                PrinterStatus status = new PrinterStatus();
                // If the status query fails, the state is derived from a connection probe instead;
                // that probe may itself return a cached result younger than statusTimeoutMs.
                if (BluetoothFacade.queryStatus(deviceAddress, status)) {
                    // Map the printer's error code to group, code and subcode.
                    switch (status.errorCode) {
                        // Each printer error code maps to a fixed group, code and subcode; for
                        // example 0x02 gives group 4, code 8, subcode 13, and any code above 0x0D
                        // falls to the default case.
                        case 0x00:
                            printerState.group = 1;
                            printerState.code = 507;
                            printerState.subcode = 0;
                            break;
                        case 0x01:
                            printerState.group = 2;
                            printerState.code = 20001;
                            printerState.subcode = 5;
                            break;
                        case 0x02:
                            printerState.group = 4;
                            printerState.code = 8;
                            printerState.subcode = 13;
                            break;
                        case 0x03:
                            printerState.group = 4;
                            printerState.code = 808;
                            printerState.subcode = 8;
                            break;
                        case 0x04:
                            printerState.group = 4;
                            printerState.code = 813;
                            printerState.subcode = 5;
                            break;
                        case 0x05:
                            printerState.group = 4;
                            printerState.code = 34;
                            printerState.subcode = 5;
                            break;
                        case 0x06:
                            printerState.group = 4;
                            printerState.code = 3;
                            printerState.subcode = 6;
                            break;
                        case 0x07:
                            printerState.group = 2;
                            printerState.code = 22;
                            printerState.subcode = 5;
                            break;
                        case 0x08:
                            printerState.group = 2;
                            printerState.code = 12;
                            printerState.subcode = 5;
                            break;
                        case 0x09:
                            printerState.group = 4;
                            printerState.code = 30;
                            printerState.subcode = 5;
                            break;
                        case 0x0A:
                            printerState.group = 4;
                            printerState.code = 1002;
                            printerState.subcode = 5;
                            break;
                        case 0x0B:
                            printerState.group = 4;
                            printerState.code = 1001;
                            printerState.subcode = 5;
                            break;
                        case 0x0C:
                            printerState.group = 4;
                            printerState.code = 20000;
                            printerState.subcode = 5;
                            break;
                        case 0x0D:
                            printerState.group = 4;
                            printerState.code = 1509;
                            printerState.subcode = 14;
                            break;
                        default:
                            printerState.group = 4;
                            printerState.code = 1;
                            printerState.subcode = 5;
                            break;
                    }
                } else {
                    // Reachable printer without a status answer gives group 1, code 2; an
                    // unreachable one gives group 4, code -2; subcode is 0 in both.
                    if (getPageStatus(0, 0) == 0) {
                        printerState.group = 1;
                        printerState.code = 2;
                    } else {
                        printerState.group = 4;
                        printerState.code = -2;
                    }
                    printerState.subcode = 0;
                }
            } finally {
                // Stamped in finally, so even a refresh that throws blocks the next one for
                // sessionTimeoutMs.
                lastStatusTime = System.currentTimeMillis();
            }
        }

        return printerState;
    }

    @Override
    public int getMaxPages(int sessionId, int numPages) {
        return numPages;
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public Collection<FontSpec2> filterItems(Collection<FontSpec2> fonts) {
        return fonts;
    }

    @Override
    public String getFileName() {
        // Builds the name from the MACADDRESS key and the normalized device address, so each
        // printer gets its own name.
        return TrackerFacade.encodeKeyValue(TrackerFacade.PrinterInfoKey.MACADDRESS.getValue(), MacAddressUtils.normalizeMac(deviceAddress));
    }

    @Override
    public boolean isSpooling() {
        return true;
    }

    @Override
    public void writeText(String text, int jobId, boolean allowInterruption) throws IOException {
        printJob.sendImage(text, deviceAddress);
        // Only jobs sent with allowInterruption are recorded for temp-file cleanup in onEnding.
        if (allowInterruption) {
            pendingJobIds.add(jobId);
        }
    }
}
