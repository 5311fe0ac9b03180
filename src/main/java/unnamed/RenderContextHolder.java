/*
 * Holds one Renderer in a static field shared across the process; it stays null until setContext
 * is called.
 */
package unnamed;

public final class RenderContextHolder {
    private static Renderer context;

    public static final void setContext(Renderer context) {
        RenderContextHolder.context = context;
    }

    public static final Renderer getContext() {
        return context;
    }
}
