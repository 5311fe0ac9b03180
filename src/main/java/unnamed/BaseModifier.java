package unnamed;

/**
 * Base of the branding modifier that BrandingFacade and NativeLibraries load by class name
 * (com.syveza.printApp.BrandingModifierImpl).
 */
public abstract class BaseModifier {
}
