package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A UPnP device description (the PC companion's): the document's root and its device element,
 * with the HTTP location the description was fetched from. Actions are called on the control URL
 * of the device's first service, resolved against the location.
 */
public final class PrinterDescription {
    private final XmlDocument root;
    private final XmlDocument device;
    private String location;

    public PrinterDescription(final XmlDocument root, final XmlDocument device) {
        this.root = root;
        this.device = device;
    }

    public String getDeviceType() {
        final String type = device.getNodeValue("deviceType");
        return type != null ? type : "";
    }

    public String getLocation() {
        return location;
    }

    /** Also kept on the device element, where rediscovery reads it back. */
    public void setLocation(final String location) {
        this.location = location;
        device.setUserData(new LocatedElement(location));
    }

    public XmlDocument getRootNode() {
        return root;
    }

    public XmlDocument getDeviceNode() {
        return device;
    }

    /** The named action of the device's first service, or null when there is no service. */
    public ServiceAction getAction(final String name) {
        final XmlDocument list = device.getNode("serviceList");
        final XmlDocument service = list != null ? list.getNode("service") : null;
        if (service == null || location == null)
            return null;
        final String controlUrl = service.getNodeValue("controlURL");
        if (controlUrl == null)
            return null;
        try {
            String base = root.getNodeValue("URLBase");
            if (base == null || base.length() == 0)
                base = location;
            return new ServiceAction(name, service.getNodeValue("serviceType"), new URL(new URL(base), controlUrl).toString());
        } catch (final MalformedURLException e) {
            LogFacade.logException(e);
            return null;
        }
    }
}
