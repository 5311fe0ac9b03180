/*
 * Keeps one static RendererFactory. getPrinter asks it for a renderer on each call and returns
 * null while none is set.
 */
package unnamed;

public final class ProviderHolder {
    private static RendererFactory provider;

    public static void setProvider(RendererFactory factory) {
        provider = factory;
    }

    public static PageRenderer2 getPrinter() {
        return provider != null ? provider.createRenderer() : null;
    }

    public static boolean hasProvider() {
        return provider != null;
    }
}
