package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One action of a device's service, called as a UPnP SOAP request on the service's control URL.
 * Inputs are set by name before invoke(); after a successful invoke the outputs are the elements
 * of the response's action element, in order.
 */
public final class ServiceAction {
    private final String name;
    private final String serviceType;
    private final String controlUrl;
    private final ActionArgumentList inputs = new ActionArgumentList();
    private final ActionArgumentList outputs = new ActionArgumentList();

    ServiceAction(final String name, final String serviceType, final String controlUrl) {
        this.name = name;
        this.serviceType = serviceType;
        this.controlUrl = controlUrl;
    }

    public String getName() {
        return name;
    }

    public void setArgument(final String argName, final String value) {
        final ActionArgument argument = inputs.get(argName);
        if (argument != null)
            argument.setValue(value);
        else
            inputs.add(new ActionArgument(argName, value));
    }

    public ActionArgumentList getOutputArguments() {
        return outputs;
    }

    /** Sends the request; false on a transport error, an HTTP error or a SOAP fault. */
    public boolean invoke() {
        outputs.clear();
        final StringBuilder body = new StringBuilder();
        body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
            .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
            .append("s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
            .append("<u:").append(name).append(" xmlns:u=\"").append(serviceType).append("\">");
        for (final ActionArgument argument : inputs)
            body.append('<').append(argument.getName()).append('>')
                .append(XmlDocument.escape(argument.getValue()))
                .append("</").append(argument.getName()).append('>');
        body.append("</u:").append(name).append("></s:Body></s:Envelope>");
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(controlUrl).openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(30000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            con.setRequestProperty("SOAPACTION", "\"" + serviceType + "#" + name + "\"");
            final OutputStream out = con.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            final XmlDocument envelope = DocumentParserFactory.getInstance().parse(readAll(con.getInputStream()));
            final XmlDocument soapBody = envelope != null ? envelope.getNode("Body") : null;
            final XmlDocument response = soapBody != null ? soapBody.getNode(name + "Response") : null;
            if (response == null)
                return false;
            for (final XmlDocument output : response.getChildren())
                outputs.add(new ActionArgument(output.getName(), output.getValue()));
            return true;
        } catch (final IOException e) {
            LogFacade.logException(e);
        } catch (final ConfigException2 e) {
            LogFacade.logException(e);
        } catch (final RuntimeException e) {
            LogFacade.logException(e);
        } finally {
            if (con != null)
                con.disconnect();
        }
        return false;
    }

    private static InputStream readAll(final InputStream in) throws IOException {
        try {
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            final byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0;)
                buffer.write(chunk, 0, n);
            return new ByteArrayInputStream(buffer.toByteArray());
        } finally {
            in.close();
        }
    }
}
