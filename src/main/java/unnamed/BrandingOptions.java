package unnamed;

/**
 * The options a branding supplies at start-up; the printer database takes one as its callback.
 */
public interface BrandingOptions {
}
