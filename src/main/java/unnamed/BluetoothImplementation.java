package unnamed;

import java.io.IOException;

public interface BluetoothImplementation {

    /**
     * When this returns false, BluetoothDiscovery reports 5 at once and does not wait for
     * onDiscoveryEnded.
     */
    boolean startDiscovery(DiscoveryListener listener);

    void stopDiscovery();

    boolean  isEnabled();

    boolean  enable();

    BluetoothConnection2 openBluetoothConnection(String mac) throws IOException;

    BluetoothConnection2 openPrintStikConnection(String mac) throws IOException;

    /**
     * Fills status and returns true on success. On false, BluetoothPortDriver ignores status and
     * falls back to a connection probe.
     */
    boolean queryStatus(boolean dontQueryDeviceName,
                        String mac,
                        PrinterStatus status);

    String resolveDeviceName(String mac);

    interface DiscoveryListener {

        public enum DiscoveryEndReason {
            COMPLETE,
            BLUETOOTH_OFF;
        }

        /**
         * Called every time the current discovery finds a new device.
         * @param connectionName, what should be shown to the user
         * @param mac, the mac address, used for connecting
         */
        void onDeviceFound(String connectionName, String mac, boolean isDeviceNameNotResolved);

        /**
         * Invoked on finish termination.
         */
        public void onDiscoveryEnded(DiscoveryEndReason reason);
    }
}
