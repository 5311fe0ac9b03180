// Stand-in for the PC companion's print server: a UPnP device on loopback whose SOAP service answers from the host name, services, user and printers it is given.
package discoverystub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves /description.xml (one service, its SCPD at /scpd.xml) and answers SOAP calls at
 * /control: GetHostName, GetVersionEx, IsPrintServerAvailable, CreateRequest, CheckCredentials
 * (true only for the user and password given) and GetPrinterNames ("guid,name,...").
 */
public final class CompanionServerStandIn implements AutoCloseable {
    private static final String[][] ACTIONS = {
        {"GetHostName", "out:HostName", "out:ServiceNameList"},
        {"GetVersionEx", "out:Version"},
        {"IsPrintServerAvailable", "in:ServiceName", "out:Flag"},
        {"CreateRequest", "in:ServiceName", "out:SessionKey", "out:Guid"},
        {"CheckCredentials", "in:Guid", "in:UserID", "in:Password", "out:Flag"},
        {"GetPrinterNames", "in:Guid", "out:PrinterGuidNameList"},
    };

    private final HttpServer http;
    private final String hostName, serviceName, user, password;
    private final Map<String, String> printers;
    private final int version;

    public CompanionServerStandIn(String deviceType, String hostName, String serviceName, int version,
            String user, String password, Map<String, String> printers) throws IOException {
        this.hostName = hostName;
        this.serviceName = serviceName;
        this.version = version;
        this.user = user;
        this.password = password;
        this.printers = new LinkedHashMap<>(printers);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String description = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<device><deviceType>" + deviceType + "</deviceType><serviceList><service>"
                + "<serviceType>" + deviceType + ":service</serviceType><SCPDURL>/scpd.xml</SCPDURL>"
                + "<controlURL>/control</controlURL></service></serviceList></device></root>";
        http.createContext("/description.xml", ex -> reply(ex, 200, description));
        http.createContext("/scpd.xml", ex -> reply(ex, 200, scpd()));
        http.createContext("/control", this::control);
        http.start();
    }

    public String getLocation() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml";
    }

    private static String scpd() {
        final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><scpd><actionList>");
        for (String[] action : ACTIONS) {
            sb.append("<action><name>").append(action[0]).append("</name><argumentList>");
            for (int i = 1; i < action.length; i++) {
                final String[] arg = action[i].split(":");
                sb.append("<argument><name>").append(arg[1]).append("</name><direction>").append(arg[0])
                        .append("</direction></argument>");
            }
            sb.append("</argumentList></action>");
        }
        return sb.append("</actionList></scpd>").toString();
    }

    private void control(HttpExchange ex) throws IOException {
        final String soapAction = ex.getRequestHeaders().getFirst("SOAPACTION");
        final String action = soapAction.substring(soapAction.indexOf('#') + 1).replace("\"", "");
        final String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        final Map<String, String> out = new LinkedHashMap<>();
        switch (action) {
            case "GetHostName":
                out.put("HostName", hostName);
                out.put("ServiceNameList", serviceName);
                break;
            case "GetVersionEx":
                out.put("Version", Integer.toString(version));
                break;
            case "IsPrintServerAvailable":
                out.put("Flag", serviceName.equals(arg(body, "ServiceName")) ? "1" : "0");
                break;
            case "CreateRequest":
                out.put("SessionKey", UUID.randomUUID().toString());
                out.put("Guid", UUID.randomUUID().toString());
                break;
            case "CheckCredentials":
                out.put("Flag", user.equals(arg(body, "UserID")) && password.equals(arg(body, "Password")) ? "1" : "0");
                break;
            case "GetPrinterNames":
                final StringBuilder list = new StringBuilder();
                for (Map.Entry<String, String> p : printers.entrySet()) {
                    list.append(list.length() > 0 ? "," : "").append(p.getKey()).append(',').append(p.getValue());
                }
                out.put("PrinterGuidNameList", list.toString());
                break;
            default:
                reply(ex, 500, "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault/></s:Body></s:Envelope>");
                return;
        }
        final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:")
                .append(action).append("Response xmlns:u=\"companion\">");
        for (Map.Entry<String, String> e : out.entrySet()) {
            sb.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
        }
        reply(ex, 200, sb.append("</u:").append(action).append("Response></s:Body></s:Envelope>").toString());
    }

    private static String arg(String body, String name) {
        final Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(body);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&") : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
