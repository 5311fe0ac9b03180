/*
 * Supplies the settings values that SettingsFacade forwards unchanged: flags, counts, sizes,
 * texts, and name and size arrays, plus a reset operation. The interface puts no rules on these
 * values; the implementation passed to SettingsFacade.setDelegate decides them.
 */
package unnamed;

public interface SettingsDelegate {

    public boolean isActive();

    public int[] getSizes();

    public boolean isLocked();

    public boolean isReady();

    /**
     * The only operation here that returns nothing; SettingsFacade.reset calls it.
     */
    public void reset();

    public boolean isHidden();

    public boolean isEmpty();

    public boolean isCompact();

    public String[] getNames();

    public String getLabel();

    public int getCount();

    public int getMode();

    public int getLevel();

    public String getTitle();

    public String getSubtitle();

    public String getUrl();

    public String getDescription();

    public boolean isFixed();

    public boolean isDirty();

    public boolean isOpen();

    public boolean isClosed();

    public int getWidth();

    public boolean isDefault();

    public boolean isSorted();

    public boolean isSigned();

    public boolean isRequired();

    public boolean isEditable();

    public boolean isSelected();

    public String getPath();

    public int getIndex();

    public int getDepth();

    public int getOffset();

    public int getLength();

    public boolean isMirrored();

    public boolean isRotated();

}
