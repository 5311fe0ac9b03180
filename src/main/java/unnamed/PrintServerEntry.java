/*
 * Represents a printer reached through a print server address. It keeps the host, port, path and
 * location details needed to start a remote print job, and saves and restores itself in a
 * versioned binary form. The public constructor takes the host from the address and fills
 * location, port, path and description bytes from the session's device; readFrom restores the same
 * fields from a stream written by writeTo. createSession passes these fields to RemotePrintJob.
 * equals and hashCode compare the stored connection fields, while isSame compares only the address
 * and printer configuration.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class PrintServerEntry extends AbstractPrinter
{
    /**
     * Supplies the device description at construction and is passed to each RemotePrintJob;
     * writeTo does not write it.
     */
    private LicenseVerifier session;
    private String host;
    private int port;
    private String path;
    private String displayName;
    /**
     * Serialized root node of the device description, compared by content in equals and hashCode.
     */
    private byte[] locationData;
    private String queueName;
    /**
     * Holds a CachedBlob by default, because writeTo and every reader cast it to that type.
     */
    private CacheEntry settings;
    private final VersionedPair printerConfig;
    
    /**
     * Leaves the connection fields empty. settings and printerConfig already exist here, so
     * readFrom has objects to read into.
     */
    public PrintServerEntry() {
        this.settings = new CachedBlob();
        this.printerConfig = new VersionedPair();
    }
    
    @Override
    public final int hashCode() {
        // Mixes in the superclass hash and the same eight fields that equals compares, multiplying
        // by 31 at each step. settings and session take part in neither method.
        final int n = 31 * (super.hashCode() * 31 + Arrays.hashCode(this.locationData)) + ((this.displayName == null) ? 0 : this.displayName.hashCode());
        final int n2 = n * 31 + ((this.location == null) ? 0 : this.location.hashCode());
        final int n3 = n2 * 31 + ((this.host == null) ? 0 : this.host.hashCode());
        final int n4 = (n3 * 31 + this.port) * 31 + ((this.printerConfig == null) ? 0 : this.printerConfig.hashCode());
        final int n5 = n4 * 31 + ((this.queueName == null) ? 0 : this.queueName.hashCode());
        return n5 * 31 + ((this.path != null) ? this.path.hashCode() : 0);
    }
    
    @Override
    public final boolean equals(final Object o) {
        boolean b = true;
        // Requires superclass equality and the exact same runtime class before comparing fields;
        // locationData is compared by array content, not identity.
        if (this != o) {
            if (!super.equals(o)) {
                b = false;
            }
            else if (this.getClass() != o.getClass()) {
                b = false;
            }
            else {
                final PrintServerEntry printServerEntry = (PrintServerEntry)o;
                if (!Arrays.equals(this.locationData, printServerEntry.locationData)) {
                    b = false;
                }
                else {
                    if (this.displayName == null) {
                        if (printServerEntry.displayName != null) {
                            return false;
                        }
                    }
                    else if (!this.displayName.equals(printServerEntry.displayName)) {
                        return false;
                    }
                    if (this.location == null) {
                        if (printServerEntry.location != null) {
                            return false;
                        }
                    }
                    else if (!this.location.equals(printServerEntry.location)) {
                        return false;
                    }
                    if (this.host == null) {
                        if (printServerEntry.host != null) {
                            return false;
                        }
                    }
                    else if (!this.host.equals(printServerEntry.host)) {
                        return false;
                    }
                    if (this.port != printServerEntry.port) {
                        b = false;
                    }
                    else {
                        if (this.printerConfig == null) {
                            if (printServerEntry.printerConfig != null) {
                                return false;
                            }
                        }
                        else if (!this.printerConfig.equals(printServerEntry.printerConfig)) {
                            return false;
                        }
                        if (this.queueName == null) {
                            if (printServerEntry.queueName != null) {
                                return false;
                            }
                        }
                        else if (!this.queueName.equals(printServerEntry.queueName)) {
                            return false;
                        }
                        if (this.path == null) {
                            if (printServerEntry.path != null) {
                                b = false;
                            }
                        }
                        else if (!this.path.equals(printServerEntry.path)) {
                            b = false;
                        }
                    }
                }
            }
        }
        return b;
    }
    
    public PrintServerEntry(final LicenseVerifier session, final String address, final CacheEntry settings, final VersionedPair printerConfig, final String displayName, final String queueName) {
        // The superclass receives the configuration's value before any field of this class is set.
        super(printerConfig.getValue());
        this.address = address;
        this.session = session;
        this.queueName = queueName;
        this.settings = settings;
        this.printerConfig = printerConfig;
        // the host is the part of the address before the ':' separator
        final int index = address.indexOf(58);
        // An index of 0, an address starting with ':', keeps the whole address as host, just as
        // when there is no ':' at all. Example: "alpha:80" gives host "alpha".
        if (index > 0) {
            this.host = address.substring(0, index);
        }
        else {
            this.host = address;
        }
        this.displayName = displayName;
        // path is still null at this point, so loadLocation always fills location, port, path and
        // locationData from the device.
        this.loadLocation(this.session.getDevice());
    }
    
    @Override
    public final boolean isSame(final PrinterInfo3 printerInfo3) {
        boolean equals = false;
        // Looser than equals: same class, addresses equal ignoring case, and printer
        // configurations either both null or equal. Ports, paths and names are not compared.
        if (printerInfo3.getClass() == this.getClass()) {
            final PrintServerEntry printServerEntry = (PrintServerEntry)printerInfo3;
            if (this.address.equalsIgnoreCase(printServerEntry.address)) {
                if (this.printerConfig == null) {
                    if (printServerEntry.printerConfig == null) {
                        equals = true;
                    }
                }
                else {
                    equals = this.printerConfig.equals(printServerEntry.printerConfig);
                }
            }
        }
        return equals;
    }
    
    @Override
    public final boolean isNetworkPrinter() {
        return true;
    }
    
    @Override
    public final void writeTo(final EndianDataOutput endianDataOutput) throws IOException {
        // Writes a fixed tag followed by version 3. readFrom checks the tag and picks a reader by
        // version, so the field order below must stay identical to readVersion33's.
        Persister.writeIntPair(1346523209, 3, endianDataOutput);
        this.writeBaseFields(endianDataOutput);
        this.printerConfig.writeTo(endianDataOutput);
        endianDataOutput.writeNullableString(this.location);
        endianDataOutput.writeNullableString(this.host);
        endianDataOutput.writeInt(this.port);
        endianDataOutput.writeNullableString(this.path);
        endianDataOutput.writeByteArray(this.locationData);
        // Settings are written only when present and non-empty, behind a boolean flag that the
        // readers test before reading them.
        final boolean b = this.settings != null && !this.settings.isEmpty();
        endianDataOutput.writeBoolean(b);
        if (b) {
            ((CachedBlob)this.settings).writeTo(endianDataOutput);
        }
        // These two come last: they are the fields the version 2 and version 3 readers add on top
        // of version 1.
        endianDataOutput.writeNullableString(this.queueName);
        endianDataOutput.writeNullableString(this.displayName);
    }
    
    @Override
    public final void readFrom(final EndianDataInput endianDataInput) throws IOException {
        final Persister.VersionTag intPair = Persister.readIntPair(endianDataInput);
        // A wrong tag is logged and rejected with IOException before any field is read.
        if (intPair.tag != 1346523209) {
            LogFacade.info("Version tag missmatch");
            throw new IOException();
        }
        // Version 1 leaves queueName and displayName at whatever this object already held, and
        // version 2 leaves only displayName that way.
        switch (intPair.version) {
            case 1: {
                this.readVersion13(endianDataInput);
                break;
            }
            case 2: {
                this.readVersion23(endianDataInput);
                break;
            }
            case 3: {
                this.readVersion33(endianDataInput);
                break;
            }
            // Any other version is logged together with the tag and rejected.
            default: {
                LogFacade.info("Cannot restore version: " + Integer.toString(1346523209) + "_" + Integer.toString(intPair.version));
                throw new IOException();
            }
        }
    }
    
    private void readVersion13(final EndianDataInput endianDataInput) throws IOException {
        this.readBaseFields(endianDataInput);
        this.printerConfig.readFrom(endianDataInput);
        this.location = endianDataInput.readNullableString();
        this.host = endianDataInput.readNullableString();
        this.port = endianDataInput.readInt();
        this.path = endianDataInput.readNullableString();
        this.locationData = endianDataInput.readByteArray();
        // When the flag is false, settings keeps its current value rather than being cleared.
        if (endianDataInput.readBoolean()) {
            ((CachedBlob)this.settings).readFrom(endianDataInput);
        }
    }
    
    private void readVersion23(final EndianDataInput endianDataInput) throws IOException {
        this.readBaseFields(endianDataInput);
        this.printerConfig.readFrom(endianDataInput);
        this.location = endianDataInput.readNullableString();
        this.host = endianDataInput.readNullableString();
        this.port = endianDataInput.readInt();
        this.path = endianDataInput.readNullableString();
        this.locationData = endianDataInput.readByteArray();
        if (endianDataInput.readBoolean()) {
            ((CachedBlob)this.settings).readFrom(endianDataInput);
        }
        this.queueName = endianDataInput.readNullableString();
    }
    
    private void readVersion33(final EndianDataInput endianDataInput) throws IOException {
        this.readBaseFields(endianDataInput);
        this.printerConfig.readFrom(endianDataInput);
        this.location = endianDataInput.readNullableString();
        this.host = endianDataInput.readNullableString();
        this.port = endianDataInput.readInt();
        this.path = endianDataInput.readNullableString();
        this.locationData = endianDataInput.readByteArray();
        if (endianDataInput.readBoolean()) {
            ((CachedBlob)this.settings).readFrom(endianDataInput);
        }
        this.queueName = endianDataInput.readNullableString();
        this.displayName = endianDataInput.readNullableString();
    }
    
    @Override
    public final String getTypeName() {
        // A fixed identifier string for this printer type, the same for every instance.
        return "188BA2A9-F784-416d-B442-94D686A20550";
    }
    
    @Override
    public final PageSink createSession() {
        // Any exception while building the job is logged and null is returned, so callers must
        // cope with a null sink.
        RemotePrintJob set = null;
        try {
            set = new RemotePrintJob(this.session, this.settings, this.printerConfig, this.path, this.host, this.location, this.port, this.locationData, this.queueName);
        }
        catch (Exception e) {
            LogFacade.logException(e);
        }
        return set;
    }
    
    @Override
    public final String getServerName() {
        // Both this and getUri return the full address, including any ':' suffix that host leaves
        // out.
        return this.address;
    }
    
    @Override
    public final String getUri() {
        return this.address;
    }
    
    @Override
    public final String getHostName() {
        // Returns the host up to its first dot. Example: host "alpha.beta" gives "alpha"; a host
        // with no dot is returned whole.
        final String host = this.host;
        if (host.contains(".")) {
            return host.substring(0, this.host.indexOf("."));
        }
        return host;
    }
    
    private void loadLocation(final PrinterDescription printerDescription) {
        // Runs only while path, location or port is still unset. All three are parsed from the
        // same device location string.
        if (this.path == null || this.location == null || this.port == 0) {
            final String location = printerDescription.getLocation();
            this.location = AddressFormatter.extractAddress(location);
            this.port = AddressFormatter.extractPort(location);
            this.path = AddressFormatter.extractPath(location);
            // Serializes the description's root node with the argument true and keeps the raw
            // bytes.
            this.locationData = printerDescription.getRootNode().serialize(true).toByteArray();
        }
    }
    
    @Override
    public final CacheEntry getSettings() {
        return this.settings;
    }
    
    @Override
    public final void setSettings(final CacheEntry settings) {
        this.settings = settings;
    }
    
    @Override
    public final String getPrinterName() {
        return this.friendlyName;
    }
    
    @Override
    public final boolean isAvailable() {
        return true;
    }
    
    @Override
    public final boolean isLocal() {
        return true;
    }
    
    /**
     * Returns the constant 3 for every instance; it does not read the port field.
     */
    @Override
    public final byte getPort() {
        return 3;
    }
    
    @Override
    public final PrinterInfo3.ConnectionType getConnectionType() {
        return PrinterInfo3.ConnectionType.PRINT_BY_PC;
    }
}
