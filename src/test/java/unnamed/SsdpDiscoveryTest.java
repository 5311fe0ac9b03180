package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import discoverystub.SsdpResponderStandIn;

/**
 * Finding printers over SSDP: a device answering the search is reported only when its description names a
 * printer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SsdpDiscoveryTest {

    private SsdpResponderStandIn responder;

    @After
    public void tearDown() {
        if (responder != null)
            responder.close();
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.1900");
    }

    private String search(String deviceType) throws Exception {
        responder = new SsdpResponderStandIn(deviceType, "Office Laser 4000", 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.1900", Integer.toString(responder.getPort()));
        final CountDownLatch found = new CountDownLatch(1);
        final String[] address = new String[1];
        SsdpDiscovery discovery = new SsdpDiscovery(new DiscoveryListener() {
            @Override
            public void onDeviceFound(ARecord a, TxtRecord txt) {
            }

            @Override
            public void onAddressFound(String ip, String hostname) {
                address[0] = ip;
                found.countDown();
            }
        });
        discovery.searchDefault("127.0.0.1", false);
        try {
            found.await(3, TimeUnit.SECONDS);
        } finally {
            discovery.stop();
            responder.close();
        }
        return address[0];
    }

    @Test
    public void printerDescriptionIsFoundAndOtherDevicesAreNot() throws Exception {
        assertEquals("127.0.0.1", search("urn:schemas-upnp-org:device:Printer:1"));
        assertEquals(null, search("urn:schemas-upnp-org:device:MediaRenderer:1"));
    }
}
