/*
 * Holds one process-wide StorageSource set through setImpl. getPath and init throw
 * IllegalStateException until a source is set, while isAvailable returns false in that case.
 */
package unnamed;

public final class Platform {

    private static StorageSource impl;

    /**
     * Get storage path
     */
    public static final String getPath() {
        if (impl == null) {
            throw new IllegalStateException("Missing implementation");
        }
        return impl.getPath();
    }

    public static final void init() {
        if (impl == null) {
            throw new IllegalStateException("Missing implementation");
        }
        impl.prepare();
    }

    public static final void setImpl(StorageSource si) {
        // A later call replaces the source for all callers.
        impl = si;
    }

    public static final boolean isAvailable() {
        return (impl != null) && impl.isAvailable();
    }

}
