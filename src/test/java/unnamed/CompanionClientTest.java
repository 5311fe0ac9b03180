package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import discoverystub.CompanionServerStandIn;

/** The PC companion's print service as the app reaches it: description, SCPD and SOAP calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CompanionClientTest {
    private CompanionServerStandIn server;

    @Before
    public void start() throws Exception {
        final Map<String, String> printers = new LinkedHashMap<>();
        printers.put("g-1", "Office Laser");
        printers.put("g-2", "Photo");
        server = new CompanionServerStandIn("urn:companion:device:PrintServer:1", "DESKTOP7", "Main", 12,
                "anna", "secret", printers);
    }

    @After
    public void stop() {
        server.close();
    }

    private LicenseVerifier connect() throws Exception {
        final XmlDocument root = DocumentParserFactory.getInstance().parse(new URL(server.getLocation()).openStream());
        final PrinterDescription description = new PrinterDescription(root, root.getNode("device"));
        description.setLocation(server.getLocation());
        return new LicenseVerifier(description);
    }

    private static CacheEntry credentials(final String user, final String password) {
        return (CacheEntry) Proxy.newProxyInstance(CacheEntry.class.getClassLoader(), new Class<?>[] {CacheEntry.class},
                (proxy, method, args) -> method.getName().equals("getPrimaryString") ? user
                        : method.getName().equals("getSecondaryString") ? password
                        : method.getName().equals("isEmpty") ? Boolean.FALSE : null);
    }

    @Test
    public void findsServerServicesAndPrinters() throws Exception {
        final LicenseVerifier server = connect();
        assertEquals("DESKTOP7", server.getHostName());
        assertEquals(12, server.getProtocolVersion());
        final StringBuffer host = new StringBuffer();
        final StringBuffer names = new StringBuffer();
        assertEquals("DESKTOP7", server.readDecodedValue(host, names));
        assertEquals(Collections.singletonList("Main"), LicenseVerifier.splitCommaList(names));
        assertTrue(server.verify("Main"));
        assertFalse(server.verify("Other"));

        final PrintClient.BooleanHolder invalid = new PrintClient.BooleanHolder();
        final VersionedPair[] pages = server.lookupPages("Main", credentials("anna", "secret"), invalid);
        assertFalse(invalid.value);
        assertEquals(Arrays.asList("g-1", "g-2"), Arrays.asList(pages[0].getKey(), pages[1].getKey()));
        assertArrayEquals(new String[] {"Office Laser", "Photo"}, new String[] {pages[0].getValue(), pages[1].getValue()});
    }

    @Test
    public void refusedCredentialsAndMissingServerFailAsTheCallersExpect() throws Exception {
        final LicenseVerifier server = connect();
        final PrintClient.BooleanHolder invalid = new PrintClient.BooleanHolder();
        assertNull(server.lookupPages("Main", credentials("anna", "wrong"), invalid));
        assertTrue(invalid.value);
        assertNull(server.getDevice().getAction("NoSuchAction"));

        this.server.close();
        final LicenseVerifier gone = connectTo(server.getDevice());
        assertFalse(gone.verify("Main"));
        assertEquals("", gone.readDecodedValue(new StringBuffer(), new StringBuffer()));
    }

    private static LicenseVerifier connectTo(final PrinterDescription known) {
        final PrinterDescription fresh = new PrinterDescription(known.getRootNode(), known.getDeviceNode());
        return new LicenseVerifier(fresh);
    }
}
