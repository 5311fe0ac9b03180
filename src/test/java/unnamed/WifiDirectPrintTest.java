package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

import printerstub.PrinterStandIn;

/**
 * Wi-Fi Direct: the app's discovery (WifiDirectDiscovery through the backend the app installs,
 * WifiDirectImpl) finds a printer among the peers, and a job to it connects to the printer's group
 * (WifiPortDriver resolves the group owner's address) and reaches the printer there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiDirectPrintTest.PeerRadio.class)
public class WifiDirectPrintTest {

    /** The radio around Robolectric's manager: discovery succeeds and the peers are the ones given. */
    @Implements(WifiP2pManager.class)
    public static class PeerRadio extends ShadowWifiP2pManager {
        static final List<WifiP2pDevice> peers = new ArrayList<WifiP2pDevice>();
        static WifiP2pGroup group;
        static WifiP2pInfo connection;

        @Implementation
        protected void requestGroupInfo(WifiP2pManager.Channel channel, WifiP2pManager.GroupInfoListener listener) {
            listener.onGroupInfoAvailable(group);
        }

        @Implementation
        protected void requestConnectionInfo(WifiP2pManager.Channel channel, WifiP2pManager.ConnectionInfoListener listener) {
            listener.onConnectionInfoAvailable(connection);
        }

        @Implementation
        protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
            listener.onSuccess();
        }

        @Implementation
        protected void stopPeerDiscovery(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
            if (listener != null) {
                listener.onSuccess();
            }
        }

        @Implementation
        protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
            final WifiP2pDeviceList list = new WifiP2pDeviceList();
            for (final WifiP2pDevice device : peers) {
                list.update(device);
            }
            listener.onPeersAvailable(list);
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PrinterStandIn printer;

    @Before
    public void setUp() throws Exception {
        printer = new PrinterStandIn(folder.newFolder("printer"), 0, 0);
        SettingsFacade.setDelegate(new PrintConfig());
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.515", Integer.toString(printer.getLprPort()));
        System.setProperty("net.port.9100", Integer.toString(printer.getRawPort()));
    }

    @After
    public void tearDown() throws Exception {
        for (final String key : new String[] { "net.redirect", "net.port.515", "net.port.9100" }) {
            System.clearProperty(key);
        }
        printer.close();
    }

    private static WifiP2pDevice peer(String name, String mac, String type) {
        final WifiP2pDevice device = new WifiP2pDevice();
        device.deviceName = name;
        device.deviceAddress = mac;
        device.primaryDeviceType = type;
        return device;
    }

    @Test
    public void printerFoundAmongPeersIsConnectedAndPrintedTo() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The phone's Wi-Fi adapter, whose address the app binds its printer connections to, is loopback.
        final WifiBackend loopback = new LoopbackWifi();
        WifiService.setBackend((WifiBackend) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { WifiBackend.class },
                (proxy, method, args) -> method.getName().equals("getDeviceId") ? "127.0.0.1" : method.invoke(loopback, args)));
        PeerRadio.peers.add(peer("Phone", "02:00:00:00:00:01", "10-0050F204-5"));
        PeerRadio.peers.add(peer("Office Jet 7", "02:00:00:00:00:07", "3-0050F204-1"));
        final AtomicReference<PrinterInfo3> found = new AtomicReference<PrinterInfo3>();
        final WifiDirectDiscovery discovery = new WifiDirectDiscovery();
        discovery.addListener(new DiscoveryCallback() {
            public void printerLocated(PrinterInfo3 printerInfo) {
                found.set(printerInfo);
            }

            public void invalidCredentials(String printerName) {
            }

            public void finished(int responseCode) {
            }
        });
        discovery.startDiscovery();
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
        for (int i = 0; i < 100 && found.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        discovery.stopDiscovery();
        assertEquals("Office Jet 7", found.get().getPrinterName());
        assertEquals("02:00:00:00:00:07", found.get().getAddress());

        // The printer's group is formed with it as the owner, at this machine's address.
        PeerRadio.group = new WifiP2pGroup();
        PeerRadio.group.setOwner(peer("Office Jet 7", "02:00:00:00:00:07", "3-0050F204-1"));
        PeerRadio.connection = new WifiP2pInfo();
        PeerRadio.connection.groupFormed = true;
        PeerRadio.connection.groupOwnerAddress = InetAddress.getByName("127.0.0.1");

        final Printer2 session = PrinterFactory.toSession((AbstractPrinter) found.get());
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        final Thread job = new Thread(() -> {
            try {
                final PageWriter out = session.openStream(null);
                out.writeObject("job", null);
                out.write("%!PS\nshowpage\n".getBytes(StandardCharsets.US_ASCII));
                out.finishDocument();
                out.close();
            } catch (Exception e) {
                failure.set(e);
            }
        });
        job.start();
        for (int i = 0; i < 400 && job.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (failure.get() != null) {
            throw failure.get();
        }
        final List<File> jobs = printer.awaitJobs(1, 10000);
        assertEquals(1, jobs.size());
        assertTrue(new String(Files.readAllBytes(jobs.get(0).toPath()), StandardCharsets.ISO_8859_1).contains("%!PS\nshowpage\n"));
    }
}
