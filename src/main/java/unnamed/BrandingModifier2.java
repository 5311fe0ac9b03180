package unnamed;

/**
 * Callback interface to modify branding configuration of a given application. It is possible to implement
 * the interface outside this library, so that each client can apply different branding levels. Use
 * {@link NativeLibraries} to call the function.
 */
public interface BrandingModifier2 {
    /**
     * Receives the value passed to NativeLibraries.applyBranding and returns the value to use
     * instead.
     */
    int applyBranding(int brandedValue);
}
