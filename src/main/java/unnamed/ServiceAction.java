package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One action of a UPnP service: invoke() posts the input arguments as a SOAP request to the
 * service's control URL and reads the output arguments from the response.
 */
public final class ServiceAction
{
    private final String name;
    private final String serviceType;
    private final URL controlUrl;
    private final ActionArgumentList arguments = new ActionArgumentList();

    ServiceAction(final String serviceType, final URL controlUrl, final XmlDocument actionNode)
    {
        this.name = actionNode.getNodeValue("name");
        this.serviceType = serviceType;
        this.controlUrl = controlUrl;
        final XmlDocument list = actionNode.getNode("argumentList");
        if (list != null) {
            for (final XmlDocument arg : list.children) {
                this.arguments.add(new ActionArgument(arg.getNodeValue("name"), "out".equalsIgnoreCase(arg.getNodeValue("direction"))));
            }
        }
    }

    final String getName()
    {
        return this.name;
    }

    public final void setArgument(final String argName, final String value)
    {
        for (final ActionArgument arg : this.arguments) {
            if (!arg.out && arg.getName().equals(argName)) {
                arg.value = value;
            }
        }
    }

    public final ActionArgumentList getOutputArguments()
    {
        final ActionArgumentList outputs = new ActionArgumentList();
        for (final ActionArgument arg : this.arguments) {
            if (arg.out) {
                outputs.add(arg);
            }
        }
        return outputs;
    }

    /** True when the service answered 200 with a response element for this action. */
    public final boolean invoke()
    {
        final StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>");
        body.append("<u:").append(this.name).append(" xmlns:u=\"").append(XmlDocument.escape(this.serviceType)).append("\">");
        for (final ActionArgument arg : this.arguments) {
            if (!arg.out) {
                body.append('<').append(arg.getName()).append('>').append(XmlDocument.escape(arg.value))
                        .append("</").append(arg.getName()).append('>');
            }
        }
        body.append("</u:").append(this.name).append("></s:Body></s:Envelope>");
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) this.controlUrl.openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(30000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            con.setRequestProperty("SOAPACTION", "\"" + this.serviceType + "#" + this.name + "\"");
            final byte[] bytes = body.toString().getBytes("UTF-8");
            final OutputStream out = con.getOutputStream();
            out.write(bytes);
            out.close();
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            final InputStream in = con.getInputStream();
            final XmlDocument envelope;
            try {
                envelope = DocumentParserFactory.getInstance().parse(in);
            } finally {
                in.close();
            }
            final XmlDocument soapBody = envelope == null ? null : envelope.getNode("Body");
            final XmlDocument response = soapBody == null ? null : soapBody.getNode(this.name + "Response");
            if (response == null) {
                return false;
            }
            for (final ActionArgument arg : this.arguments) {
                final String value = arg.out ? response.getNodeValue(arg.getName()) : null;
                if (value != null) {
                    arg.value = value;
                }
            }
            return true;
        } catch (final IOException e) {
            LogFacade.logException(e);
            return false;
        } catch (final ConfigException2 e) {
            LogFacade.logException(e);
            return false;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
