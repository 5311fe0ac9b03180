package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import discoverystub.MdnsResponderStandIn;

/**
 * Finding printers over mDNS: the PTR question for printer services reaches the responder stand-in, and the
 * device is reported once its TXT and A records are known.
 */
public class MdnsServiceTest {

    private MdnsResponderStandIn responder;

    @After
    public void tearDown() {
        if (responder != null)
            responder.close();
        System.clearProperty("net.redirect");
        System.clearProperty("net.port.5353");
    }

    @Test
    public void printerServiceIsFoundWithAddressAndModel() throws Exception {
        Map<String, String> txt = new LinkedHashMap<String, String>();
        txt.put("ty", "Office Laser 4000");
        txt.put("product", "(Office Laser 4000)");
        responder = new MdnsResponderStandIn("_pdl-datastream._tcp.local", "Office Laser",
                "officelaser.local", 9100, txt, "127.0.0.1", 0);
        System.setProperty("net.redirect", "127.0.0.1");
        System.setProperty("net.port.5353", Integer.toString(responder.getPort()));

        final CountDownLatch found = new CountDownLatch(1);
        final Object[] result = new Object[2];
        MdnsService service = new MdnsService(new DiscoveryListener() {
            @Override
            public void onDeviceFound(ARecord a, TxtRecord txtRecord) {
                result[0] = a;
                result[1] = txtRecord;
                found.countDown();
            }

            @Override
            public void onAddressFound(String ip, String hostname) {
            }
        });
        service.start("127.0.0.1", false);
        try {
            assertTrue(found.await(5, TimeUnit.SECONDS));
        } finally {
            service.stop();
        }
        assertEquals("127.0.0.1", ((ARecord) result[0]).getAddress());
        assertEquals("Office Laser 4000", ((TxtRecord) result[1]).getValue("ty"));
    }
}
