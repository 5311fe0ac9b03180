package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Handler for the host resources device part of the host MIB.
 */
public final class HostResourcesDeviceHandler extends HostResourcesResponseHandler {
    /** The indexed device entries. */
    private final Hashtable<Integer, DeviceEntry> entries = new Hashtable<Integer, DeviceEntry>();

    /**
     * Instantiates a new host resources device handler.
     * 
     * @param host
     *            the host
     * @param community
     *            the community
     */
    public HostResourcesDeviceHandler(final String host, final String community) {
        // This is the root of the walk; parseVariableBinding expects the byte 3 at index 7 to
        // match it.
        super(host, community, "1.3.6.1.2.1.25.3.2");
    }

    /**
     * Finds the printer name.
     * 
     * @return the printer name
     */
    public final String findPrinterName() {
        DeviceEntry found = null;
        for (final Enumeration<DeviceEntry> enumda = entries.elements(); enumda.hasMoreElements();) {
            final DeviceEntry entry = enumda.nextElement();
            if (entry != null && entry.type != null) {
                // The type is compared as text. If several entries qualify, Hashtable enumeration
                // order decides which one is returned.
                if (entry.type.equalsIgnoreCase("1.3.6.1.2.1.25.3.1.5")) {
                    found = entry;
                    break;
                }
            }
        }
        // The result is null if no entry has this type or if its name binding never arrived.
        return (found != null ? found.deviceName : null);
    }

    /**
     * Parses a variable binding.
     */
    @Override
    protected final void parseVariableBinding(final byte[] barr, int pos, final VarBind binding) {
        // For example, 1.3.6.1.2.1.25.3.2.1.3.5 has barr[7] = 3, so pos becomes 8, typeIdx is 10
        // (column 3, the name) and indexIdx is 11 (row 5).
        if (barr[pos++] == 3) {
            // after the sub-identifiers 2 and 1 follow the column and the row index
            final int typeIdx = pos + 2;
            final int indexIdx = pos + 3;
            final DeviceEntry entry;
            // Checking the highest index also covers typeIdx.
            if (indexIdx < barr.length) {
                if (barr[pos] == 2 && barr[pos + 1] == 1) {
                    final Integer index = new Integer(barr[indexIdx]);
                    // The entry is created by whichever binding of a row arrives first, so name
                    // and type may come in either order.
                    if (entries.containsKey(index)) {
                        entry = entries.get(index);
                    }
                    else {
                        entry = new DeviceEntry();
                        entries.put(index, entry);
                    }
                    switch (barr[typeIdx]) {
                    case 3:
                        final Result deviceNameValue = binding.getValue();
                        // Converter text is preferred. A null value leaves any earlier name in
                        // place.
                        if (deviceNameValue instanceof Converter) {
                            entry.deviceName = ((Converter) deviceNameValue).asText();
                        }
                        else if (deviceNameValue != null) {
                            entry.deviceName = deviceNameValue.toString();
                        }
                        break;
                    case 2:
                        entry.type = binding.getValue().toString();
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }

    /**
     * Represents the kind of info we have about a device table entry.
     * 
     */
    static final class DeviceEntry {
        /** The device name. */
        String deviceName;
        /** The device type OID. */
        String type;
    }
}
