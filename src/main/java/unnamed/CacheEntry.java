package unnamed;

public interface CacheEntry {
    public boolean isEmpty();

    public byte[] getPrimary();

    public String getPrimaryString();

    public byte[] getSecondary();

    public String getSecondaryString();

    public byte[] getTertiary();

    public String getTertiaryString();

    public int getContext();

    public void reset();

    public boolean isUnfinished();

    /**
     * Marks the entry as finished.
     *
     * @return true once the entry is marked
     */
    public boolean markFinished();

    public abstract CacheEntry copy();
}
