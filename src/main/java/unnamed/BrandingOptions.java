package unnamed;

/**
 * Callback handed to PrinterDatabase while it installs the bundled printer database.
 */
public interface BrandingOptions {
}
