package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import discoverystub.WsdResponderStandIn;

/**
 * Finding printers over WS-Discovery: a ProbeMatch for this probe that lists the print device type is
 * reported; a device without it is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WsdDiscoveryTest {

    private WsdResponderStandIn responder;

    @After
    public void tearDown() {
        if (responder != null)
            responder.close();
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.3702");
    }

    private String probe(String types) throws Exception {
        responder = new WsdResponderStandIn(types, 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.3702", Integer.toString(responder.getPort()));
        final CountDownLatch found = new CountDownLatch(1);
        final String[] address = new String[1];
        WsdDiscovery discovery = new WsdDiscovery(new DiscoveryListener() {
            @Override
            public void onDeviceFound(ARecord a, TxtRecord txt) {
            }

            @Override
            public void onAddressFound(String ip, String hostname) {
                address[0] = ip;
                found.countDown();
            }
        });
        discovery.search("127.0.0.1", false);
        try {
            found.await(3, TimeUnit.SECONDS);
        } finally {
            discovery.stop();
            responder.close();
        }
        return address[0];
    }

    @Test
    public void printDeviceTypeIsFoundAndOtherDevicesAreNot() throws Exception {
        assertEquals("127.0.0.1", probe("wsdp:Device wprt:PrintDeviceType"));
        assertEquals(null, probe("wsdp:Device"));
    }
}
