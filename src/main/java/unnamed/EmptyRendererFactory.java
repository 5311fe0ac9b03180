/*
 * RendererFactory3 that hands out a new EmptyRenderer on every call.
 */
package unnamed;

@Keep
public final class EmptyRendererFactory implements RendererFactory3 {
    @Override
    public final Renderer2 createRenderer() {
        return new EmptyRenderer();
    }
}
