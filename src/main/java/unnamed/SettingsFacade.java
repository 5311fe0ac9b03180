/*
 * Each static method forwards to the same-named method of the stored delegate and returns its
 * result as is. One delegate set through setDelegate therefore serves every caller that uses this
 * class.
 */
package unnamed;

/**
 * Static front for a single SettingsDelegate delegate. Every accessor dereferences the delegate directly,
 * so setDelegate must run first. Until then each call throws NullPointerException.
 */
public final class SettingsFacade {

    /**
     * Static, so setDelegate replaces the delegate for all callers at once; nothing here
     * synchronizes reads and writes of the field.
     */
    private static SettingsDelegate delegate;

    public static boolean isActive() {
        return delegate.isActive();
    }

    public static boolean isReady() {
        return delegate.isReady();
    }

    /**
     * Returns the delegate's array reference without copying it, so whether callers can change the
     * delegate's data depends on the delegate.
     */
    public static int[] getSizes() {
        return delegate.getSizes();
    }

    /**
     * As with getSizes, no copy of the returned array is made.
     */
    public static String[] getNames() {
        return delegate.getNames();
    }

    public static boolean isLocked() {
        return delegate.isLocked();
    }

    public static String getLabel() {
        return delegate.getLabel();
    }

    /**
     * Returns nothing; any effect of the reset is up to the delegate.
     */
    public static void reset() {
        delegate.reset();
    }

    public static int getCount() {
        return delegate.getCount();
    }

    public static int getLevel() {
        return delegate.getLevel();
    }

    public static boolean isHidden() {
        return delegate.isHidden();
    }

    public static int getMode() {
        return delegate.getMode();
    }

    public static boolean isEmpty() {
        return delegate.isEmpty();
    }

    public static boolean isCompact() {
        return delegate.isCompact();
    }

    /**
     * Accepts null, which makes every other method throw NullPointerException again; each call
     * replaces the earlier delegate.
     */
    public static void setDelegate(SettingsDelegate settings) {
        delegate = settings;
    }

    public static String getTitle() {
        return delegate.getTitle();
    }

    public static String getSubtitle() {
        return delegate.getSubtitle();
    }

    public static boolean isRequired() {
        return delegate.isRequired();
    }

    public static boolean isEditable() {
        return delegate.isEditable();
    }

    public static boolean isSelected() {
        return delegate.isSelected();
    }

    public static String getPath() {
        return delegate.getPath();
    }

    public static int getIndex() {
        return delegate.getIndex();
    }

    public static String getUrl() {
        return delegate.getUrl();
    }

    public static String getDescription() {
        return delegate.getDescription();
    }

    public static boolean isFixed() {
        return delegate.isFixed();
    }

    public static boolean isDirty() {
        return delegate.isDirty();
    }

    /**
     * isOpen and isClosed are separate delegate calls; nothing here keeps them opposite.
     */
    public static boolean isOpen() {
        return delegate.isOpen();
    }

    public static boolean isClosed() {
        return delegate.isClosed();
    }

    public static int getWidth() {
        return delegate.getWidth();
    }

    public static boolean isDefault() {
        return delegate.isDefault();
    }

    public static boolean isSorted() {
        return delegate.isSorted();
    }

    public static boolean isSigned() {
        return delegate.isSigned();
    }

    public static int getDepth() {
        return delegate.getDepth();
    }

    public static int getOffset() {
        return delegate.getOffset();
    }

    public static boolean isMirrored() {
        return delegate.isMirrored();
    }

    public static int getLength() {
        return delegate.getLength();
    }

    /**
     * Like every accessor, reads the field at call time, so a delegate swapped in by setDelegate
     * takes effect on the next call.
     */
    public static boolean isRotated() {
        return delegate.isRotated();
    }

}
