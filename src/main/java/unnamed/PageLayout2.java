package unnamed;

import java.io.IOException;

/**
 * Represents the page dimensions of a PaperSetting in one orientation.
 */
public final class PageLayout2 implements Persistable {
    /**
     * The full size of the page of a PaperSetting
     * on a particular direction (portrait or landscape).
     */
    public IntSize bounds;

    /**
     * The area of a PaperSetting which can be used to render data,
     * i.e. the bounds reduced by the margins.
     */
    public IntSize printArea;

    /**
     * The margin of a PaperSetting (left &amp; top).
     */
    public IntSize margin;


    /**
     * Used for deserialization.
     */
    public PageLayout2() {
    }

    /**
     * Allocates a new PageLayout2 instance with specified actual and printable size and margin.
     *
     * @param bounds the full size of the page of a PaperSetting
     * @param printArea the printable area of a PaperSetting
     * @param margin the margin of a PaperSetting
     */
    public PageLayout2(IntSize bounds, IntSize printArea, IntSize margin)
    {
        this.bounds = bounds;
        this.printArea = printArea;
        this.margin = margin;
    }
        
    // #region Persistable implementation 

    /**
     * All necessary fields of PageLayout2 must be serialized here.
     *
     * @param di
     *            The stream to write to.
     * @exception IOException
     *                if an error occurs during serialization.
     */
    @Override
    public final void writeTo(final EndianDataOutput di) throws IOException {
        // The tag is the characters P, G, M and X packed big-endian, with version 1. The write
        // order bounds, printArea, margin must match readFields.
        Persister.writeIntPair(('P' << 24) | ('G' << 16) | ('M' << 8) | ('X' << 0), 1, di);
        // All three sizes must be set before writing.
        bounds.writeTo(di);
        printArea.writeTo(di);
        margin.writeTo(di);
    }

    /**
     * All necessary fields of PageLayout2 must be deserialized
     * here.
     */
    @Override
    public final void readFrom(final EndianDataInput di) throws IOException {
        Persister.VersionTag header = Persister.readIntPair(di);

        // A wrong tag and an unknown version both log and throw an IOException before readFields
        // runs, so the current fields stay as they were.
        if (header.tag == (('P' << 24) | ('G' << 16) | ('M' << 8) | ('X' << 0))) {
            switch (header.version) {
            case 1:
                readFields(di);
                break;
            default:
                LogFacade.info("Cannot restore version: "//$NON-NLS-1$
                        + Integer.toString(('P' << 24) | ('G' << 16) | ('M' << 8) | ('X' << 0))
                        + "_"//$NON-NLS-1$
                        + Integer.toString(header.version));

                throw new IOException();
            }
        } else {
            LogFacade.info("Version tag missmatch");
            throw new IOException();
        }
    }

    /**
     * Reads the fields of version 1.
     */
    private final void readFields(final EndianDataInput dis) throws IOException {
        // New IntSize objects are created on every read, so instances obtained before the read
        // are not overwritten.
        bounds = new IntSize();
        printArea = new IntSize();
        margin = new IntSize();
        if( bounds == null || printArea == null || margin == null) {
            return;
        }

        bounds.readFrom(dis);
        printArea.readFrom(dis);
        margin.readFrom(dis);
    }

    /**
     * Type identifier used for persistence.
     */
    @Override
    public final String getTypeName() {
        // This string identifies the type in persisted data. Changing it changes that identifier.
        return "41265349-22CF-4354-A999-737CF797123E";
    }

    // #endregion
}
