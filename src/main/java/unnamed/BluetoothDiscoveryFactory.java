package unnamed;

/**
 * Creates instances of {@link BluetoothDiscovery} objects.
 */
public final class BluetoothDiscoveryFactory extends TimedDiscoveryCallback {

    public BluetoothDiscoveryFactory(PrinterDiscoveryListener listener) {
        super(listener, 0L);
    }

    /**
     * Each call returns a new BluetoothDiscovery with its own thread handle.
     */
    @Override
    protected PrinterDiscovery createDiscovery(PrinterDiscoveryListener listener) {
        return new BluetoothDiscovery(listener);
    }
}
