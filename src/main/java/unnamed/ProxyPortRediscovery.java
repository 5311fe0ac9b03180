/*
 * Runs a background thread that follows a ServerList2 search for a server whose name matches the
 * device name, ignoring case, and hands the match's location and serialized description to the
 * owning RemotePrintJob. startSearch starts the thread and returns once state leaves IDLE; run
 * then waits on this object's monitor until stopSearch notifies it, and afterwards detaches the
 * listener, stops the engine and sets STOPPED.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

final class ProxyPortRediscovery extends Thread implements
        ServerList2.ServerListListener
{
    /**
     * Volatile because startSearch spins on it from the caller's thread while run changes it on
     * the search thread.
     */
    private volatile int state = State.IDLE;
    private final ServerList2 searchEngine;
    private final RemotePrintJob owner;
    private final String deviceName;
    /**
     * Server names seen so far, so a repeated announcement is not compared or reported twice.
     */
    private final ArrayList<String> foundNames;

    private ProxyPortRediscovery(RemotePrintJob owner, String deviceName)
    {
        super("PrintByProxyPortRediscovery");
        this.searchEngine = new ServerList2();
        this.owner = owner;
        this.deviceName = deviceName;
        this.foundNames = new ArrayList<String>();
    }

    /**
     * Start searching for the device with the given name.
     */
    public static final ProxyPortRediscovery startSearch(RemotePrintJob owner,
            String hostName)
    {
        ProxyPortRediscovery rediscovery = new ProxyPortRediscovery(owner, hostName);
        rediscovery.start();
        // wait for the search thread to start
        while (rediscovery.state == State.IDLE)
        {
            Thread.yield();
        }
        return rediscovery;
    }

    /**
     * Stop searching
     */
    public final void stopSearch()
    {
        synchronized (this)
        {
            if (this.state != State.STOPPED)
            {
                // Wakes run's wait; state is then RUNNING, so run's loop exits and its finally
                // block stops the engine.
                this.notify();
            }
        }
    }

    /**
     * Run the thread
     */
    @Override
    public final void run()
    {
        try
        {
            synchronized (this)
            {
                this.searchEngine.start();
                // attach the listener object
                this.searchEngine.addListener(this);
                try
                {
                    // wait until the search is stopped
                    while (this.state == State.IDLE)
                    {
                        // Setting RUNNING inside the loop makes the condition false, so a single
                        // notify ends the wait.
                        this.state = State.RUNNING;
                        this.wait();
                    }
                }
                catch (InterruptedException e)
                {
                    LogFacade.logException(e);
                }
            }
        }
        catch (Throwable e)
        {
            LogFacade.logException(e);
        }
        // remove object
        finally
        {
            // Reached also when start or addListener throws, so state always ends as STOPPED and
            // the startSearch spin cannot hang.
            this.searchEngine.removeListener(this);
            this.searchEngine.stop();
            this.state = State.STOPPED;
        }
    }

    static final class State
    {
        public static final int IDLE = 1;
        public static final int RUNNING = 2;
        public static final int STOPPED = 3;
        private static final int[] VALUES =
        { IDLE, RUNNING, STOPPED };
    }

    @Override
    public final void onServerAdded(String serverName, LicenseVerifier device)
    {
        if (!this.foundNames.contains(serverName))
        {
            this.foundNames.add(serverName);
            // compare the name
            if (this.deviceName.equalsIgnoreCase(serverName))
            {
                // send the device description to the job
                PrinterDescription printerDescription = device.getDevice();
                ByteArrayOutputStream s = printerDescription.getRootNode()
                        .serialize(true);
                LocatedElement root = (LocatedElement) printerDescription
                        .getDeviceNode().getUserData();
                this.owner.onDeviceFound(root.getLocation(),
                        s.toByteArray());
            }
        }
    }

    @Override
    public final void onServerRemoved(String serverName, LicenseVerifier device)
    {
        if (this.foundNames.contains(serverName))
        {
            // Forgetting the name lets a server that disappears and returns be compared and
            // reported again.
            this.foundNames.remove(serverName);
        }
    }
}
