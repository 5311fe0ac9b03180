package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The PC companion found by SSDP, as ServerList2 and ServerFinder take it: its device description
 * parsed into a PrinterDescription, then its host and service names asked over SOAP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PcCompanionTest {
    private static final String TYPE = "urn:schemas-example:device:PrintService:1";
    private HttpServer server;
    private String soapAction;

    private static String description(String type) {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
            + "<deviceType>" + type + "</deviceType><serviceList><service>"
            + "<serviceType>urn:schemas-example:service:Print:1</serviceType>"
            + "<controlURL>/control</controlURL></service></serviceList></device></root>";
    }

    private PrinterDescription parse(String xml, String location) throws Exception {
        XmlDocument document = DocumentParserFactory.getInstance().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        PrinterDescription description = new PrinterDescription(document, document.getNode("device"));
        description.setLocation(location);
        return description;
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void serverIsRecognisedAndReportsItsServices() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/control", exchange -> {
            soapAction = exchange.getRequestHeaders().getFirst("SOAPACTION");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0;) request.write(b);
            String action = request.toString("UTF-8").contains("GetHostName") ? "GetHostName" : "Unknown";
            byte[] body = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<u:" + action + "Response xmlns:u=\"urn:schemas-example:service:Print:1\">"
                + "<HostName>PC-1</HostName><ServiceNameList>Office, Home</ServiceNameList>"
                + "</u:" + action + "Response></s:Body></s:Envelope>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        String location = "http://127.0.0.1:" + server.getAddress().getPort() + "/description.xml";

        ServiceConstants.serviceType = TYPE;
        PrinterDescription description = parse(description(TYPE.toUpperCase()), location);
        assertTrue(PrintClient.isPrintDevice(description));
        assertFalse(PrintClient.isPrintDevice(parse(description("urn:schemas-upnp-org:device:Printer:1"), location)));

        LicenseVerifier device = new LicenseVerifier(description);
        assertEquals("PC-1", device.getHostName());
        assertEquals("\"urn:schemas-example:service:Print:1#GetHostName\"", soapAction);
        StringBuffer names = new StringBuffer();
        assertEquals("PC-1", device.readDecodedValue(null, names).toString());
        assertEquals(Arrays.asList("Office", "Home"), LicenseVerifier.splitCommaList(names));
    }

    @Test
    public void unreachableServerGivesNoHostName() throws Exception {
        PrinterDescription description = parse(description(TYPE), "http://127.0.0.1:1/description.xml");
        assertNull(new LicenseVerifier(description).getHostName());
    }
}
