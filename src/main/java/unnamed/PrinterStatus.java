package unnamed;

/**
 * Status info of a printer, filled in by a status query.
 */
public final class PrinterStatus {

    /** Mac address of the printer that responded. */
    public byte[] macAddress = new byte[6];
    /** Firmware version. */
    public byte[] firmwareVersion = new byte[3];
    /** Hardware version. */
    public byte[] hardwareVersion = new byte[3];

    /** Auto exposure, true is enabled. */
    public boolean autoExposure;
    /**
     * Auto power off delay in minutes, as reported by the printer.
     */
    public int autoPowerOffMinutes;
    /** Battery status. */
    public int batteryStatus;
    /** Print mode. */
    public boolean printMode;
    /** How many pages this printer has printed. */
    public int pagesPrinted;

    /** Current error code. */
    public byte errorCode;

    /**
     * Formats each byte as two lower-case hex digits joined by colons, e.g. {0x0A, 0xFF} gives
     * "0a:ff". An empty array gives "".
     */
    private static String bytesToHex(byte[] bytes) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            final int value = bytes[i] & 0xff;
            // Pads single-digit values, which toHexString would otherwise print as one character.
            if (value < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
            if (i < bytes.length -1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // One labelled line per field, each ending in a newline, including the last.
        StringBuffer bf = new StringBuffer();
        bf.append("Auto exposure    ").append(autoExposure).append("\n");
        bf.append("Auto power off   ").append(autoPowerOffMinutes).append("\n");
        bf.append("Battery status   ").append(batteryStatus).append("\n");
        bf.append("Print mode       ").append(printMode).append("\n");
        bf.append("Pages printed    ").append(pagesPrinted).append("\n");
        bf.append("Error code       ").append(errorCode).append("\n");

        bf.append("Mac address      ").append(bytesToHex(macAddress)).append("\n");
        bf.append("Firmware version ").append(bytesToHex(firmwareVersion)).append("\n");
        bf.append("Hardware version ").append(bytesToHex(hardwareVersion)).append("\n");

        return bf.toString();
    }
}
