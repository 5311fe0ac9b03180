/*
 * Gives static access to one installed BluetoothImplementation for discovery, enabling Bluetooth,
 * opening connections, status queries and name lookup. It also holds the checks on MAC prefixes
 * and device names that discovery and the port drivers use to choose device types and status
 * behaviour.
 */
package unnamed;

import java.io.IOException;

/**
 * Use this class for controlled access to the implemented bluetooth services.
 */
public abstract class BluetoothFacade {

    /**
     * Null until setImplementation is called. Until then every method below returns false or null,
     * does nothing or throws IOException.
     */
    private static BluetoothImplementation implementation = null;

    public static void setImplementation(BluetoothImplementation userClass) {
        implementation = userClass;
    }

    public static boolean startDiscovery(BluetoothImplementation.DiscoveryListener listener) {
        // With no implementation this reports that discovery did not start, which DiscoveryThread
        // turns into finished(5).
        return implementation != null ? implementation.startDiscovery(listener) : false;
    }

    public static void stopDiscovery() {
        if (implementation != null) {
            implementation.stopDiscovery();
        }
    }

    public static boolean isEnabled() {
        return implementation != null ? implementation.isEnabled() : false;
    }

    public static boolean enable() {
        return implementation != null ? implementation.enable() : false;
    }

    public static BluetoothConnection2 openBluetoothConnection(String mac) throws IOException {
        if (implementation != null) {
            return implementation.openBluetoothConnection(mac);
        }

        throw new IOException("Bluetooth implementation not available");
    }

    public static BluetoothConnection2 openPrintStikConnection(String mac) throws IOException {
        if (implementation != null) {
            return implementation.openPrintStikConnection(mac);
        }

        throw new IOException("Bluetooth implementation not available");
    }

    public static boolean queryStatus(String mac, PrinterStatus status) {
        // The dontQueryDeviceName flag is true only for the first prefix; for example
        // "00:1F:47:12:34:56" passes true and "00:04:48:12:34:56" passes false.
        return (implementation != null ?
                implementation.queryStatus(hasPrimaryMacPrefix(mac), mac, status) :
                false);
    }

    /**
     * Both checks use case-sensitive startsWith, so a MAC written in lowercase hex such as
     * "00:1f:47:..." is not recognised; mac must be non-null.
     */
    public static boolean isKnownPrinterMac(String mac) {
        return hasPrimaryMacPrefix(mac) || hasSecondaryMacPrefix(mac);
    }

    private static boolean hasSecondaryMacPrefix(String mac) {
        return mac.startsWith("00:04:48");
    }

    private static boolean hasPrimaryMacPrefix(String mac) {
        return mac.startsWith("00:1F:47");
    }

    /**
     * Case-sensitive: a name starting "PrintStik" does not match.
     */
    public static boolean isPrintStikName(String name) {
        return name.startsWith("printstik");
    }

    public static String resolveDeviceName(String mac) {
        return implementation != null ? implementation.resolveDeviceName(mac) : null;
    }
}
