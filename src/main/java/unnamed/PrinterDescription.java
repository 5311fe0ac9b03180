package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A UPnP device description: the device element, the URL it was read from, and the actions of
 * its services, read from each service's SCPD on first use.
 */
public final class PrinterDescription
{
    private final XmlDocument root;
    private final XmlDocument deviceNode;
    private List<ServiceAction> actions;

    public PrinterDescription(final XmlDocument root, final XmlDocument deviceNode)
    {
        this.root = root;
        this.deviceNode = deviceNode;
        if (!(deviceNode.getUserData() instanceof LocatedElement)) {
            deviceNode.setUserData(new LocatedElement());
        }
    }

    public final String getDeviceType()
    {
        final String type = this.deviceNode.getNodeValue("deviceType");
        return type == null ? "" : type;
    }

    public final String getLocation()
    {
        return ((LocatedElement) this.deviceNode.getUserData()).getLocation();
    }

    public final void setLocation(final String location)
    {
        ((LocatedElement) this.deviceNode.getUserData()).setLocation(location);
    }

    public final XmlDocument getRootNode()
    {
        return this.root;
    }

    public final XmlDocument getDescriptor()
    {
        return this.root;
    }

    public final XmlDocument getDeviceNode()
    {
        return this.deviceNode;
    }

    /** The named action of any of the device's services, or null; a failed read is tried again. */
    public final ServiceAction getAction(final String name)
    {
        if (this.actions == null) {
            this.actions = readActions();
            if (this.actions == null) {
                return null;
            }
        }
        for (final ServiceAction action : this.actions) {
            if (name.equals(action.getName())) {
                return action;
            }
        }
        return null;
    }

    private List<ServiceAction> readActions()
    {
        final List<ServiceAction> found = new ArrayList<ServiceAction>();
        final XmlDocument services = this.deviceNode.getNode("serviceList");
        if (services == null || getLocation() == null) {
            return found;
        }
        try {
            final String base = this.root.getNodeValue("URLBase");
            final URL baseUrl = new URL(base != null && base.length() > 0 ? base : getLocation());
            for (final XmlDocument service : services.children) {
                final String scpdUrl = service.getNodeValue("SCPDURL");
                final String controlUrl = service.getNodeValue("controlURL");
                if (scpdUrl == null || controlUrl == null) {
                    continue;
                }
                final InputStream in = new URL(baseUrl, scpdUrl).openStream();
                final XmlDocument scpd;
                try {
                    scpd = DocumentParserFactory.getInstance().parse(in);
                } finally {
                    in.close();
                }
                final XmlDocument actionList = scpd == null ? null : scpd.getNode("actionList");
                if (actionList != null) {
                    for (final XmlDocument action : actionList.children) {
                        found.add(new ServiceAction(service.getNodeValue("serviceType"), new URL(baseUrl, controlUrl), action));
                    }
                }
            }
        } catch (final IOException e) {
            LogFacade.logException(e);
            return null;
        } catch (final ConfigException2 e) {
            LogFacade.logException(e);
            return null;
        }
        return found;
    }
}
