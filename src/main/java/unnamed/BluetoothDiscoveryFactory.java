/*
 * Supplies BluetoothDiscovery instances to the DiscoveryServiceFactory base, passing it the
 * callback and 0L.
 */
package unnamed;

/**
 * Creates instances of {@link BluetoothDiscovery} objects.
 */
public final class BluetoothDiscoveryFactory extends DiscoveryServiceFactory {

    public BluetoothDiscoveryFactory(DiscoveryCallback listener) {
        super(listener, 0L);
    }

    @Override
    protected PrinterDiscovery createDiscovery(DiscoveryCallback listener) {
        return new BluetoothDiscovery(listener);
    }
}
