/*
 * Turns Wifi Direct peer discovery events into printer discovery. startDiscovery registers this
 * object with WifiDirectManager. Each DEVICE_DISCOVERED peer is added once, and if its primary
 * device type equals one of two fixed strings it is reported to the PrinterMonitor as a
 * WifiDirectPrinter2. A PEER_DISCOVERY_ENDED event or stopDiscovery unregisters the object and
 * drops the peer list, so later events are ignored until startDiscovery runs again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class WifiDirectDiscovery implements PrinterDiscovery, WifiDirectDiscoveryListener
{
    private final PrinterMonitor listeners;
    /**
     * Peers are deduplicated by equals. The list is set to null by stopDiscovery and recreated
     * by startDiscovery.
     */
    private List<WifiDirectPeer> discoveredPeers;

    /**
     * Create a new instance of the discovery process
     */
    public WifiDirectDiscovery()
    {
        listeners = new PrinterMonitor();
        discoveredPeers = new ArrayList<WifiDirectPeer>();
    }

    @Override
    public final synchronized void startDiscovery()
    {
        if (discoveredPeers == null)
        {
            discoveredPeers = new ArrayList<WifiDirectPeer>();
        }
        WifiDirectManager.registerDiscoveryListener(this);
    }

    public final void addListener(DiscoveryCallback listener)
    {
        listeners.addListener(listener);
    }

    private void onPeerFound(WifiDirectPeer peer)
    {
        // The field is read once into a local because this method is not synchronized and
        // stopDiscovery may null the field concurrently; the null check and the later calls then
        // see the same list.
        final List<WifiDirectPeer> peers = discoveredPeers;
        if (peers == null)
        {
            return;
        }
        if (!peers.contains(peer))
        {
            peers.add(peer);

            if (peer.getPrimaryDeviceType().equals("3-0050F204-1") || peer.getPrimaryDeviceType().equals("3-0050F204-5"))
            {
                listeners.addPrinter(new WifiDirectPrinter2(peer.getDeviceName(), peer.getDeviceAddress()));
            }
            else
            {
                LogFacade.trace("Found:" + peer + ", primary device type = " + peer.getPrimaryDeviceType());
            }
        }
    }

    @Override
    public final synchronized void stopDiscovery()
    {
        WifiDirectManager.unregisterDiscoveryListener(this);
        discoveredPeers = null;
    }

    @Override
    public final void onDiscoveryEvent(final DiscoveryEvent discoveryEvent, final DiscoveryResult result, final Object info)
    {

        switch (discoveryEvent)
        {
            case PEER_DISCOVERY_ENDED:
                LogFacade.trace("WifiDirectPrinterDiscovery discovery failed to start");
                // Every PEER_DISCOVERY_ENDED event stops discovery whatever its result; the result
                // argument is never examined.
                stopDiscovery();
                break;
            case DEVICE_DISCOVERED:
                final WifiDirectPeer peer = (WifiDirectPeer) info;
                LogFacade.trace("WifiDirectPrinterDiscovery discovered:" + peer.getDeviceAddress());
                onPeerFound(peer);
                break;
        }
    }
}
