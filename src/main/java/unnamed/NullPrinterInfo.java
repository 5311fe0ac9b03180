/*
 * Stands in as a device with no data: every list-filling method leaves its list unchanged, while
 * status and display name both return null.
 */
package unnamed;

import java.util.List;

/**
 * Object containing no data
 */
public final class NullPrinterInfo extends BaseDevice
{
    NullPrinterInfo(String name)
    { super(name, null, null, null); }

    @Override
    public final void addAttributes(List<IntBoolPair> attributes) {}

    @Override
    public final void addColorModes(List<TypeValue> modes) {}

    @Override
    public final void addDuplexModes(List<PaperSelection> modes) {}
    
    @Override
    public final void addStatusCodes(List<VersionInfo> codes) {}

    @Override
    public final void addInfoItems(List<Duplex2> infoItems) {}

    @Override
    public final CodeDescriptor getStatus()
    { return null; }

    @Override
    public final String getDisplayName()
    { return null; }
}
