package unnamed;

/**
 * Discovery provider for Wifi Direct printers.
 */
public final class WifiDirectDiscoveryProvider extends DiscoveryServiceFactory
{
    /**
     * Creates a new instance of Wifi Direct printer discovery delegating to the given callback
     * @param callback a callback for discovery notifications
     */
    public WifiDirectDiscoveryProvider(final DiscoveryCallback callback)
    {
        super(callback);
    }

    @Override
    protected final PrinterDiscovery createDiscovery(final DiscoveryCallback callback)
    {
        // Each discovery gets this provider as its only listener. The callback argument is not
        // used here.
        WifiDirectDiscovery discovery = new WifiDirectDiscovery();
        discovery.addListener(this);
        return discovery;
    }
}
