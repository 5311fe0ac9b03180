package unnamed;

public final class OutputPayload {


    /**
     * The data information.
     */
    public final DocumentInfo info;

    /**
     * The mime type.
     */
    public final String mimeType;

    /**
     * The data address.
     */
    public final String dataUrl;
    /**
     * The data size.
     */
    public final long dataSize;

    /**
     * The path is stored as dataUrl. All four values are stored unchecked and cannot change
     * afterwards.
     */
    public OutputPayload( final DocumentInfo info, final String mimeType, final long dataSize, final String path ) {
        this.info = info;
        this.mimeType = mimeType;
        this.dataSize = dataSize;
        this.dataUrl = path;
    }
}
