package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syveza.printApp.R;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import discoverystub.CompanionServerStandIn;
import discoverystub.SsdpResponderStandIn;

/**
 * From the app's start: the server search finds the PC companion over SSDP, recognises its
 * device type as the print service type the app set up, and lists its print service.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanionFinderTest {
    private CompanionServerStandIn companion;
    private SsdpResponderStandIn ssdp;

    @After
    public void tearDown() {
        if (ssdp != null)
            ssdp.close();
        if (companion != null)
            companion.close();
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.1900");
    }

    @Test
    public void companionIsFoundWithItsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        companion = new CompanionServerStandIn(app.getString(R.string.serviceType), "DESKTOP7", "Main", 12, "anna", "secret",
                Collections.singletonMap("g-1", "Office Laser"));
        ssdp = new SsdpResponderStandIn(companion.getLocation(), 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.1900", Integer.toString(ssdp.getPort()));
        WifiService.setBackend(new LoopbackWifi());

        final CountDownLatch found = new CountDownLatch(1);
        final ServerInfo[][] servers = new ServerInfo[1][];
        ServerFinder finder = ServerFinder.startFinder(new ServerFinder.ServerListener() {
            public void onServersFound(ServerInfo[] result) {
                if (result != null && result.length > 0) {
                    servers[0] = result;
                    found.countDown();
                }
            }
        });
        try {
            assertTrue(found.await(10, TimeUnit.SECONDS));
        } finally {
            finder.stopSearch();
        }
        assertEquals("DESKTOP7", servers[0][0].getServerName());
        assertEquals("Main", servers[0][0].getServiceName());
        assertFalse(servers[0][0].getFailed());
    }
}
