package unnamed;

/**
 * Properties of a document.
 */
public interface DocumentInfo extends Persistable {

    /**
     * Holds an arbitrary object, which getValue returns.
     */
    void setValue( final Object o );

    /**
     * The print screen's paper size code, which getPaperSize reads back; getCopyCount reads the
     * copies text that setDisplayName sets.
     */
    void setCopyCount( final Short i );

    void setPaperSize( final Short size );

    boolean isDuplex();

    boolean isCollated();

    boolean isColor();

    short getPaperSize();

    int getPageCount();

    boolean isSingleSided();

    boolean isLandscape();

    int getQuality();

    boolean isDraft();

    String getPaperName();

    Object getValue();

    boolean isEnabled();

    int getPriority();

    FloatBounds getOutline();

    DocumentInfo getOriginal();

    String getDescription();

    int getPageCopies();

    int getSheetCount();

    void setCreationTime( final long time );

    void setOutline( final FloatBounds bounds );

    /**
     * Duplex, collated, colour and draft each have a setter here. isSingleSided and isLandscape
     * have none.
     */
    void setDuplex( final boolean b );

    void setCollated( final boolean b );

    void setColor( final boolean b );

    void setDraft( final boolean b );

    /**
     * Gets the copy count.
     *
     * @return the number of copies.
     */
    int getCopyCount();

    /**
     * Gets the creation time.
     *
     * @return the creation time.
     */
    long getCreationTime();

    /**
     * Gets the readable name or null.
     *
     * @return the display name or null if none is set.
     */
    String getDisplayName();

    /**
     * Gets the file name.
     *
     * @return the file name.
     */
    String getFileName();

    /**
     * Gets the orientation.
     *
     * @return the orientation.
     */
    int getOrientation();

    void setDescription( final String description );

    void setPaperName( final String paperName );

    void setDisplayName( final String displayName );

    void setPageCount( final int pageCount );

    void setQuality( final int quality );

    void setPriority( final int priority );

    void setSheetCount( final int pages );

    void setPageCopies( final int pages );

    /**
     * The resolution can be set, but this interface declares no getter for it.
     */
    void setResolution( final int resolution );

    int getRotation();

    /**
     * Sets the orientation.
     *
     * @param mask the orientation.
     */
    void setOrientation( final int mask );
}
// end DocumentInfo
